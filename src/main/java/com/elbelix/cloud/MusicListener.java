/*
 * Adds an empty-by-default callback that receives the parsed song list.
 */
package com.elbelix.cloud;

import com.elbelix.cloud.entity.Music;

import java.util.List;

public abstract class MusicListener extends BaseCloudListener {

    public void onMusicList(List<Music> list) {

    }

}
