/*
 * Hands out the SQLite-backed FavoriteDAO for the given context.
 */
package com.ssm.data;

import android.content.Context;

import com.ssm.data.local.FavoriteDAOLocal;

public class FavoriteDAOFactory {
	public static FavoriteDAO create(Context context) {
		return new FavoriteDAOLocal(context);
	}
}
