/*
 * Holds one track's id, name, path, album, url, artist and duration so it can be passed between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * always change together. toString gives a one-line summary for logs.
 */
package com.elbelix.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Music implements Parcelable {

	private long id;
	private int duration;
	public Music() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: the long id, five strings, then the int
	 * duration. Any mismatch would shift every later value.
	 */
	public Music(Parcel in) {
		id=in.readLong();
		name=in.readString();
		path=in.readString();
		album=in.readString();
		url=in.readString();
		artist=in.readString();
		duration=in.readInt();
	}

	private String name;

	public String getName() {
		return name;
	}
	public void setDuration(int duration){
		this.duration=duration;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	private String path;
	private String album;
    private String url;
    @SuppressWarnings("unused")
	private String artist;
    public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
	@Override
	public String toString() {
		StringBuffer result=new StringBuffer("Music {");
		result.append("id=");
		result.append(id);
		result.append(",name=");
		result.append(name);
		result.append(",album=");
		result.append(album);
		result.append(",artist=" ).append(artist);
		result.append(",duration=" ).append(duration);
		result.append("}");
		return result.toString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(path);
		dest.writeString(album);
		dest.writeString(url);
		dest.writeString(artist);
		dest.writeInt(duration);
	}

	/**
	 * Android requires a static field named CREATOR to unparcel Music. newArray only allocates,
	 * and createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<Music> CREATOR = new Creator<Music>() {
		
		@Override
		public Music[] newArray(int size) {
			return new Music[size];
		}
		
		@Override
		public Music createFromParcel(Parcel source) {
			return new Music(source);
		}
	};

}
