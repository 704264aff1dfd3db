/*
 * Lists app shortcuts in a grid and works in one of two modes, chosen by whether a separate
 * shortcut app package has a launch intent. If it does, a tap toggles the shortcut's active flag,
 * shows a toast and saves every flag to the "PreferencesShortcut" SharedPreferences. If it does
 * not, every item is shown as active, and a tap asks the launcher to install a home-screen
 * shortcut that starts Intro. initData and initUI build the list and adapter in onActivityCreated.
 * onResume, which runs after them, re-checks the mode and reloads the flags.
 */
package com.ssm.asiana.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ralbetro.shortcut.ShortcutObject;
import com.ralbetro.shortcut.ShortcutObjects;
import com.ssm.asiana.Intro;
import com.ssm.asiana.R;
import com.ssm.asiana.adapters.ShortcutListAdapter;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.Logger;

import java.util.ArrayList;

public class ShortcutManagementFragment extends BaseContentsFragment implements AdapterView.OnItemClickListener {

    private static Logger logger = Logger.getLogger(ShortcutManagementFragment.class);

    private GridView grid_shortcut;

    private ShortcutListAdapter mShortcutListAdapter;
    /**
     * The same list instance is given to the adapter, so changes to its objects show after
     * notifyDataSetChanged, and grid positions index it directly.
     */
    private ArrayList<ShortcutObject> mShortcutObjects = new ArrayList<ShortcutObject>();
    private SharedPreferences mPreferences;
    
    /**
     * Refreshed on each onResume, so installing or removing the shortcut app between visits
     * switches the mode.
     */
    private boolean mIsExistShortcutApp;

    @Override
    public View onCreateView(LayoutInflater inflater, 
    		ViewGroup container, Bundle savedInstanceState) {
        logger.d("onCreateView");
        View v = inflater.inflate(R.layout.shortcut_management_layout, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        mIsExistShortcutApp = isExistShortcutApp();
        // Needs mPreferences and the adapter from initData, which onActivityCreated has already
        // run before the first onResume.
        getPreferenceData();
    }

    private void initData() {
        // Cleared first so that a repeated call rebuilds the list instead of adding a second copy
        // of every shortcut.
        mShortcutObjects.clear();

        // 최신 언국에 따른 Shortcut 객체 생성
        mShortcutObjects.addAll(ShortcutObjects.createShortcutObjects(CommonPreference.get().getDomainDefaultByLangType()));

        mShortcutListAdapter = new ShortcutListAdapter(getActivity());
        mShortcutListAdapter.setShortcutObjects(mShortcutObjects);

        mPreferences = getActivity().getSharedPreferences("PreferencesShortcut", Context.MODE_PRIVATE);
    }

    private void initUI() {
        grid_shortcut = (GridView) fragActivity.findViewById(R.id.grid_shortcut);
        grid_shortcut.setAdapter(mShortcutListAdapter);
        grid_shortcut.setOnItemClickListener(this);
    }

    private void getPreferenceData() {
        for (ShortcutObject shortcutObject : mShortcutObjects) {
        	// Flags are stored only when the shortcut app exists; missing keys default to true.
        	// Without the app, every item is forced active.
        	if(mIsExistShortcutApp)
        		shortcutObject.setActive(mPreferences.getBoolean(shortcutObject.getPreferenceName(), true));
        	else
        		shortcutObject.setActive(true);
                
        }
        mShortcutListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == grid_shortcut) {
        	// Example: an active item tapped becomes inactive, shows the "deleted" toast and is
        	// saved as false. A second tap makes it true again with the "selected" toast.
        	if(mIsExistShortcutApp) {
	            ShortcutObject shortcutObject = mShortcutObjects.get(position);
	            // Toggle On/Off
	            boolean isActive = shortcutObject.isActive() ? false : true;
	            shortcutObject.setActive(isActive);
	            if (isActive) {
	                String text = String.format("[%s] %s", getResources().getString(
	                        shortcutObject.getShortcutNameResource()), getResources().getString(R.string.the_service_you_selected));
	                Toast.makeText(fragActivity, text, Toast.LENGTH_LONG).show();
	            } else {
	                String text = String.format("[%s] %s", getResources().getString(
	                        shortcutObject.getShortcutNameResource()), getResources().getString(R.string.the_shortcut_hsn_been_delete));
	                Toast.makeText(fragActivity, text, Toast.LENGTH_LONG).show();
	            }
	            mShortcutListAdapter.notifyDataSetChanged();
	            // Writes all shortcuts' flags, not just the toggled one.
	            savePreferences();
        	} else {
        		addShortcut(position);
        	}
        }
    }

    // 바로가기 추가
    private void addShortcut(int position) {
        Intent shortCutInt = new Intent(fragActivity.getApplicationContext(), Intro.class);
        shortCutInt.setAction(Intent.ACTION_MAIN);
        // Starts Intro in a fresh task, clearing any existing task, when the home-screen shortcut
        // is opened.
        shortCutInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Intro passes linkFromShortcut on to MainActivity, which reads it as the shortcut's index.
        shortCutInt.putExtra("linkFromShortcut", mShortcutObjects.get(position).getShortcutIndex());

        Intent addInt = new Intent();
        addInt.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutInt);
        addInt.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getResources().getString(mShortcutObjects.get(position).getShortcutNameResource()));
        addInt.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                getActivity().getApplicationContext(),
                mShortcutObjects.get(position).getShorcutResource()));
        // The "duplicate" extra set to false asks the launcher not to add a second copy of the
        // same shortcut.
        addInt.putExtra("duplicate", false);
        addInt.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        // Sent as a broadcast with the launcher's install-shortcut action; the icon comes from
        // this app's resources via ShortcutIconResource.
        fragActivity.getApplicationContext().sendBroadcast(addInt);
    }

    private void savePreferences() {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (ShortcutObject shortcutObject : mShortcutObjects) {
            editor.putBoolean(shortcutObject.getPreferenceName(), shortcutObject.isActive());
        }
        // commit writes synchronously on the calling thread and returns only when done.
        editor.commit();
    }

    // Shortcut용 App이 있을 때만...
    private boolean isExistShortcutApp() {

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity; either case counts as absent.
        Intent intent = fragActivity.getPackageManager().getLaunchIntentForPackage("com.ralbetro.asianashortcut");
        if (intent == null) {
            return false;
        } else {
            return true;
        }
    }
}
