/*
 * Exercises favourite flights end to end. FavoriteFlightUtility adds rows to the favorite.db
 * database file, and the FavoriteDAO from FavoriteDAOFactory reads, updates and deletes them by
 * id.
 */
package com.ssm.asiana;

import static org.junit.Assert.*;

import android.content.Context;

import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.data.Favorite;
import com.ssm.data.FavoriteDAO;
import com.ssm.data.FavoriteDAOFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {

	@Test
	public void favouritesAreStoredReadUpdatedAndDeleted() {
		Context context = RuntimeEnvironment.getApplication();
		// The later-departing flight is added first, so the order from readAll below shows sorting
		// by departure rather than by insertion.
		FavoriteFlightUtility.doAddFavoriteFlight("OZ0102", "Tokyo", "NRT", "201506021300", "Seoul", "ICN", "201506021530", 1, false);
		FavoriteFlightUtility.doAddFavoriteFlight("OZ0101", "Seoul", "ICN", "201506011030", "Tokyo", "NRT", "201506011300", 1, false);
		assertTrue(context.getDatabasePath("favorite.db").exists());

		FavoriteDAO dao = FavoriteDAOFactory.create(context);
		List<Favorite> all = dao.readAll();
		assertEquals(2, all.size());
		Favorite first = all.get(0); // by departure date
		assertEquals("OZ0101", first.getFlt_no());
		assertEquals("ICN", first.getDep_code());
		assertEquals("201506011300", first.getArr_date());

		first.setPush(0);
		// update returns true for an existing id, and only that row changes: the other favourite
		// still has push 1 when read through the utility.
		assertTrue(dao.update(first.getId(), first));
		assertEquals(0, dao.read(first.getId()).getPush());
		assertEquals(1, FavoriteFlightUtility.doLoadAllFavoriteFlight().get(1).getPush());

		// delete reports whether a row was removed: true the first time, false for the same id
		// again, after which read gives null.
		assertTrue(dao.delete(first.getId()));
		assertFalse(dao.delete(first.getId()));
		assertNull(dao.read(first.getId()));
		assertEquals("OZ0102", dao.readAll().get(0).getFlt_no());
	}
}
