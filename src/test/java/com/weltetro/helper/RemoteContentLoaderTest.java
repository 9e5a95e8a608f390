/*
 * Tests RemoteContentLoader against the shared loopback catalog server: titles and videos read
 * from a reachable catalog, and empty lists when nothing answers. The loader takes its base
 * address from the catalog.url system property, so each test sets it before fetching.
 */
package com.weltetro.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltetro.Start;
import com.weltetro.model.TitleInfo;
import com.weltetro.model.VideoInfo;

import org.junit.Test;

import java.util.ArrayList;

import stubs.CatalogServer;

public class RemoteContentLoaderTest {

	@Test
	public void titlesLeadToTheirUrlEncodedFolders() throws Exception {
		String catalog = CatalogServer.start().url();
		System.setProperty("catalog.url", catalog);
		ArrayList<TitleInfo> titles = RemoteContentLoader.fetchTitles();
		assertEquals("Space Travel", titles.get(1).getName());
		// The title's folder is the catalog URL plus the URL-encoded name, so the space in "Space
		// Travel" becomes %20.
		assertEquals(catalog + "Space%20Travel", titles.get(1).getUrl());

		ArrayList<VideoInfo> videos = RemoteContentLoader.fetchVideos(titles.get(1).getUrl());
		assertEquals(2, videos.size());
		assertEquals("Moon Landing", videos.get(0).getName());
		// The image is resolved under the encoded title folder, while the play URL is on another
		// host.
		assertEquals(catalog + "Space%20Travel/img/moon.png", videos.get(0).getImageUrl());
		assertEquals("http://www.video-catalog.example/video/moon.mp4", videos.get(0).getPlayUrl());
	}

	@Test
	public void anUnreachableCatalogGivesNothing() throws Exception {
		String closed = Start.closedCatalogUrl();
		System.setProperty("catalog.url", closed);
		assertTrue(RemoteContentLoader.fetchTitles().isEmpty());
		// Both fetches return an empty list rather than throwing.
		assertTrue(RemoteContentLoader.fetchVideos(closed + "Nature").isEmpty());
	}
}
