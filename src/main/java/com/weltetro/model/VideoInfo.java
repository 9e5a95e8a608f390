/*
 * Plain holder for one catalog video: its name, the URL of its poster image and the URL it plays
 * from, all filled through setters. MyApplication keeps the one chosen for playback.
 */
package com.weltetro.model;

/**
 * data model: video info
 *
 */
public class VideoInfo {
	
		String name;
		String imageUrl;
		String playUrl;
		
		public VideoInfo() {
			
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		public String getPlayUrl() {
			return playUrl;
		}
		public void setPlayUrl(String playUrl) {
			this.playUrl = playUrl;
		}

	
}
