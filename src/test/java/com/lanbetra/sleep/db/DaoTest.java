package com.lanbetra.sleep.db;

import com.lanbetra.sleep.bean.Authorize;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.bean.PlayListTrack;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.dao.AuthorizeDao;
import com.lanbetra.sleep.db.dao.PlayListDao;
import com.lanbetra.sleep.db.dao.SubIconPathDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.event.SubIconPath;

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
		new TrackDao().deleteAll();
		new SubIconPathDao().deleteAll();
		new AuthorizeDao().deleteAll();
		new PlayListDao().deleteAll();
	}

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
		assertTrue(first.get_id() > 0);
		assertTrue(second.get_id() > first.get_id());

		List<PlayListTrack> tracks = new ArrayList<>();
		for (String id : new String[] { "rain", "waves" }) {
			PlayListTrack track = new PlayListTrack();
			track.setPlayListId(second.get_id());
			track.setTrackId(id);
			track.setQueuePos(tracks.isEmpty() ? 1 : 0);
			tracks.add(track);
		}
		second.setPlayListTracks(tracks);
		assertTrue(dao.replace(second));
		assertEquals(Arrays.asList("waves", "rain"), dao.queryById(second.get_id()).getTrackIds());
		assertFalse(dao.queryById(first.get_id()).hasTracks());

		assertTrue(dao.deleteByIds(Arrays.asList(second.get_id())));
		assertNull(dao.queryById(second.get_id()));
		assertFalse(dao.isInAnyPlayList("rain"));
		assertNotNull(dao.queryById(first.get_id()));
	}

	@Test
	public void tracksAreQueriedByIdListAndSorted() {
		TrackDao dao = new TrackDao();
		assertTrue(dao.insert(Arrays.asList(track("b", 1), track("a", 2), track("c", 3))));

		List<Track> byIds = dao.queryByIds(Arrays.asList("a", "c", "x"));
		assertEquals(2, byIds.size());
		List<Track> sorted = dao.queryList("name", true);
		assertEquals("c", sorted.get(0).get_id());
		assertEquals("a", sorted.get(2).get_id());
		List<Track> page = dao.queryList("cat_id", false, 1, 1);
		assertEquals(1, page.size());
		assertEquals("a", page.get(0).get_id());
	}
}
