/*
 * Storage operations for Favorite records keyed by an integer _id, with lookups by departure date
 * text and by a time window.
 */
package com.ssm.data;

import java.util.Date;
import java.util.List;

public interface FavoriteDAO {

	public int create(Favorite schedule);
	public boolean update(int _id, Favorite schedule);
	public boolean delete(int _id);
	public boolean deleteAll();
	public Favorite read(int _id);
	public List<Favorite> readDate(String yyyyMMdd);
	public List<Favorite> readAll();
	public List<Favorite> readDateInfo(Date timeStart, Date timeEnd);
}
