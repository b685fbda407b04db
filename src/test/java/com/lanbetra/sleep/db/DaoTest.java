/*
 * Checks the app's DAOs on the database TusDb opens: inserts, replaces, deletes and queries for
 * tracks, play lists, icon paths, authorizations and favourites, and that derived and reserved
 * fields read back as written. clearTables empties the track, icon path, authorization and play
 * list tables before each test. Favourite tracks are saved directly through TusDb's DbUtils and
 * the others through their DAOs.
 */
package com.lanbetra.sleep.db;

import com.lanbetra.sleep.bean.Authorize;
import com.lanbetra.sleep.bean.FavoriteTrack;
import com.lanbetra.sleep.bean.MyFavoriteTrack;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.bean.PlayListTrack;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.dao.AuthorizeDao;
import com.lanbetra.sleep.db.dao.MyfavotiteTrackDao;
import com.lanbetra.sleep.db.dao.PlayListDao;
import com.lanbetra.sleep.db.dao.SubIconPathDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.event.SubIconPath;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's DAOs through TusDb, on the xUtils stand-in's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/** TusDb is a process-wide singleton, so its rows outlive each test. */
	@Before
	public void clearTables() {
		// The favourite tables are not cleared here; their test writes by id "rain", so a leftover
		// row is overwritten.
		new TrackDao().deleteAll();
		new SubIconPathDao().deleteAll();
		new AuthorizeDao().deleteAll();
		new PlayListDao().deleteAll();
	}

	/**
	 * The name equals the id, so sorting by name orders by id too; catId is what the icon lookup
	 * and the category sort use.
	 */
	private static Track track(String id, int catId) {
		Track track = new Track();
		track.set_id(id);
		track.setName(id);
		track.setCat_id(catId);
		return track;
	}

	@Test
	public void trackIsFoundAgainWithItsFinderFields() {
		// No pay id: the getter's fallback ("Deep Sleep" -> "deep_sleep") is what work_id stores.
		assertTrue(new TrackDao().insert(track("Deep Sleep", 7)));
		// The icon is linked to the track by category 7, the authorization by track id, and
		// queryById must fill in both.
		SubIconPath icon = new SubIconPath();
		icon.setCatid(7);
		icon.setGoogle_pay_id("night_pack");
		assertTrue(new SubIconPathDao().insert(icon));
		Authorize authorize = new Authorize();
		authorize.set_id("a1");
		authorize.setTrackId("Deep Sleep");
		authorize.setAuthorizeType(1);
		assertTrue(new AuthorizeDao().insert(authorize));

		Track found = new TrackDao().queryById("Deep Sleep");
		assertEquals(7, found.getCat_id());
		assertEquals("night_pack", found.getSubIconPath().getGoogle_pay_id());
		assertEquals(1, found.getAuthorizes().size());
		assertEquals("a1", found.getAuthorizes().get(0).get_id());
		// Looking the track up by "deep_sleep" proves insert stored the fallback rather than
		// leaving work_id empty.
		assertEquals("Deep Sleep", new TrackDao().queryByGoogleId("deep_sleep").get_id());
	}

	@Test
	public void newPlayListGetsItsIdAndKeepsItsTracksInQueueOrder() {
		PlayListDao dao = new PlayListDao();
		PlayList first = new PlayList();
		first.setName("night");
		assertTrue(dao.insert(first));
		PlayList second = new PlayList();
		second.setName("nap");
		assertTrue(dao.insert(second));
		// insert writes the generated id back into the bean, and ids grow with each insert.
		assertTrue(first.get_id() > 0);
		assertTrue(second.get_id() > first.get_id());

		List<PlayListTrack> tracks = new ArrayList<>();
		for (String id : new String[] { "rain", "waves" }) {
			PlayListTrack track = new PlayListTrack();
			track.setPlayListId(second.get_id());
			track.setTrackId(id);
			// rain, added first, gets queue position 1 and waves gets 0, so reading back in queue
			// order gives waves then rain.
			track.setQueuePos(tracks.isEmpty() ? 1 : 0);
			tracks.add(track);
		}
		second.setPlayListTracks(tracks);
		// replace stores the second list's tracks; the first list, never given any, must stay
		// empty.
		assertTrue(dao.replace(second));
		assertEquals(Arrays.asList("waves", "rain"), dao.queryById(second.get_id()).getTrackIds());
		assertFalse(dao.queryById(first.get_id()).hasTracks());

		// Deleting a list removes its track rows as well, so rain is in no list afterwards, while
		// the first list remains.
		assertTrue(dao.deleteByIds(Arrays.asList(second.get_id())));
		assertNull(dao.queryById(second.get_id()));
		assertFalse(dao.isInAnyPlayList("rain"));
		assertNotNull(dao.queryById(first.get_id()));
	}

	@Test
	public void tracksAreQueriedByIdListAndSorted() {
		TrackDao dao = new TrackDao();
		assertTrue(dao.insert(Arrays.asList(track("b", 1), track("a", 2), track("c", 3))));

		// Unknown ids such as "x" are skipped, so three ids give two tracks.
		List<Track> byIds = dao.queryByIds(Arrays.asList("a", "c", "x"));
		assertEquals(2, byIds.size());
		// true sorts descending here: c, b, a, so c comes first and a last.
		List<Track> sorted = dao.queryList("name", true);
		assertEquals("c", sorted.get(0).get_id());
		assertEquals("a", sorted.get(2).get_id());
		// Ascending by cat_id gives b (1), a (2), c (3), and the arguments 1, 1 select only the
		// second row, a.
		List<Track> page = dao.queryList("cat_id", false, 1, 1);
		assertEquals(1, page.size());
		assertEquals("a", page.get(0).get_id());
	}

	/** Each bean's reserved fields are stored in columns of their own and read back as saved. */
	@Test
	public void reservedFieldsKeepTheirOwnValues() throws Exception {
		Track track = track("rain", 1);
		// r_01 is what getDisplayPrice returns, so the price reads back through that getter.
		track.setR_01("$0.99");
		track.setR_02("r2");
		assertTrue(new TrackDao().insert(track));
		Track storedTrack = new TrackDao().queryById("rain");
		assertEquals("$0.99", storedTrack.getDisplayPrice());
		assertEquals("r2", storedTrack.getR_02());

		PlayList list = new PlayList();
		list.setName("night");
		list.setReserved_01("r1");
		list.setReserved_02("r2");
		list.setReserved_03(true);
		list.setReserved_04(4);
		assertTrue(new PlayListDao().insert(list));
		PlayList storedList = new PlayListDao().queryById(list.get_id());
		assertEquals("r1", storedList.getReserved_01());
		assertEquals("r2", storedList.getReserved_02());
		assertTrue(storedList.isReserved_03());
		assertEquals(4, storedList.getReserved_04());

		FavoriteTrack favorite = new FavoriteTrack();
		favorite.setTrackId("rain");
		favorite.setR_01("r1");
		favorite.setR_02("r2");
		favorite.setR_03("r3");
		favorite.setR_04("r4");
		// FavoriteTrack is saved through DbUtils itself and read back with "rain" as its key.
		DbUtils db = TusDb.getInstance().getXutilDbUtils();
		db.saveOrUpdate(favorite);
		FavoriteTrack storedFavorite = db.findById(FavoriteTrack.class, "rain");
		assertEquals(Arrays.asList("r1", "r2", "r3", "r4"), Arrays.asList(storedFavorite.getR_01(),
				storedFavorite.getR_02(), storedFavorite.getR_03(), storedFavorite.getR_04()));

		MyFavoriteTrack mine = new MyFavoriteTrack();
		mine.set_id("rain");
		mine.setR_01("r1");
		mine.setR_02("r2");
		mine.setR_03("r3");
		mine.setR_04("r4");
		mine.setR_05("r5");
		assertTrue(new MyfavotiteTrackDao().replace(mine));
		MyFavoriteTrack storedMine = new MyfavotiteTrackDao().queryById("rain");
		assertEquals(Arrays.asList("r1", "r2", "r3", "r4", "r5"), Arrays.asList(storedMine.getR_01(),
				storedMine.getR_02(), storedMine.getR_03(), storedMine.getR_04(), storedMine.getR_05()));
	}

	/** Replacing several lists at once replaces each one's stored tracks, not only the first's. */
	@Test
	public void replacingSeveralPlayListsReplacesEachOnesTracks() {
		PlayListDao dao = new PlayListDao();
		List<PlayList> lists = new ArrayList<>();
		for (String name : new String[] { "night", "nap" }) {
			PlayList list = new PlayList();
			list.setName(name);
			assertTrue(dao.insert(list));
			PlayListTrack track = new PlayListTrack();
			track.setPlayListId(list.get_id());
			track.setTrackId("rain");
			list.setPlayListTracks(new ArrayList<>(Arrays.asList(track)));
			assertTrue(dao.replace(list));
			lists.add(list);
		}
		// Replacing both lists together must leave each with exactly its one rain row, neither
		// doubled nor lost.
		assertTrue(dao.replace(lists));
		for (PlayList list : lists) {
			assertEquals(Arrays.asList("rain"), dao.queryById(list.get_id()).getTrackIds());
		}
	}

	@Test
	public void deleteDataClearsTheCatalogueAndSaysSo() {
		assertTrue(new TrackDao().insert(track("rain", 1)));
		// deleteData returns true when it succeeds, and the track inserted above must then be
		// gone.
		assertTrue(TusDb.getInstance().deleteData());
		assertNull(new TrackDao().queryById("rain"));
	}
}
