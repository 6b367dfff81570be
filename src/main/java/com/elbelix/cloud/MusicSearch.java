/*
 * Searches songs through a remote search endpoint and turns the JSON reply into Music objects.
 * search joins the name, artist and album into one keyword and posts a form through
 * CloudRequest.execute, sending this class's cookie and referer headers. StringTask later hands
 * the reply text to onResult. onResult maps the status to an error code, or builds the song list
 * for a MusicListener.
 */
package com.elbelix.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.elbelix.cloud.entity.Music;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicSearch extends SearchRequest {


    public MusicSearch(Context context, CloudListener listener) {
        super(context, listener);
    }

    @Override
    protected void onResult(int type, int id, String result) {
        int code = 1;
        // Non-200 replies arrive as null, count as empty and are reported as error 1.
        if (TextUtils.isEmpty(result)) {
            listener.onError(code);
        } else {
            // A listener that is not a MusicListener gets nothing from this method.
            if (listener instanceof MusicListener) {
                JSONObject json = parseJson(result);
                // Unparseable JSON keeps code 1. Status 200 maps to 0, 400 to 3 and 403 to 6; any
                // other value maps to 8, including a missing code field, which is read as 0.
                if (json != null) {
                    // 根据返回 JSON 中的 code 字段换算错误码
                    switch (JsonUtils.getIntValue(json, "code", 0)) {
                        case 200:
                            code = 0;
                            break;
                        case 400:
                            code = 3;
                            break;
                        case 403:
                            code = 6;
                            break;
                        default:
                            code = 8;
                            break;
                    }
                }

                if (json != null && code == 0) {
                    JSONObject resultJson = JsonUtils.getJsonObject(json, "result");
                    JSONArray songsArr = null;
                    if (resultJson != null) {
                        songsArr = JsonUtils.getJsonArray(resultJson, "songs");
                    }
                    // A missing result object or songs array is error 7; an empty songs array
                    // still delivers an empty list.
                    if (songsArr != null) {
                        int length = songsArr.length();
                        List<Music> list = new ArrayList<>(length);
                        JSONObject jsonSong;
                        for (int i = 0; i < length; ++i) {
                            // A non-object entry gives null, so its Music falls back to id -1,
                            // empty strings and duration 0 instead of being skipped.
                            jsonSong = JsonUtils.getJsonObjectAt(songsArr, i);
                            Music music = new Music();
                            music.setId(JsonUtils.getIntValue(jsonSong, "id", -1));
                            music.setName(JsonUtils.getStringValue(jsonSong, "name"));
                            music.setPath(JsonUtils.getStringValue(jsonSong, "mp3Url"));
                            music.setDuration(JsonUtils.getIntValue(jsonSong, "duration", 0));
                            // album may be null, and getStringValue then returns "" for both the
                            // album name and the picture.
                            JSONObject albumJson = JsonUtils.getJsonObject(jsonSong, "album");
                            music.setAlbum(JsonUtils.getStringValue(albumJson, "name"));
                            music.setUrl(JsonUtils.getStringValue(albumJson, "picUrl"));
                            JSONArray artistsArr = JsonUtils.getJsonArray(jsonSong, "artists");
                            int artistsCount = artistsArr != null ? artistsArr.length() : 0;
                            StringBuilder names = new StringBuilder();
                            for (int j = 0 ;j < artistsCount; ++j) {
                               JSONObject artistObj = JsonUtils.getJsonObjectAt(artistsArr, j);
                               names.append(JsonUtils.getStringValue(artistObj, "name")).append("-");
                            }
                            // Names are joined with "-" and the trailing one is removed: ["A","B"]
                            // gives "A-B-", then "A-B". With no artists, setArtist is never
                            // called.
                            if (names.length() > 0) {
                                String tempString = names.toString();
                                music.setArtist(tempString.substring(0, tempString.length() - 1));
                            }
                            list.add(music);
                        }
                        ((MusicListener) listener).onMusicList(list);
                    } else {
                        listener.onError(7);
                    }
                } else {
                    listener.onError(code);
                }
            }
        }
    }

    @Override
    public boolean search(String name, String artist, String album, int size) {
        boolean success = false;
        StringBuilder keyword = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            keyword.append(name).append("-");
        }
        if (!TextUtils.isEmpty(artist)) {
            keyword.append(artist).append("-");
        }
        if (!TextUtils.isEmpty(album)) {
            keyword.append(album).append("-");
        }
        // Name "Hello", artist "Adele" and an empty album give "Hello-Adele-", sent as
        // "Hello-Adele"; all three empty means no request and a false return.
        String key =  keyword.toString();
        if (!TextUtils.isEmpty(key)) {
            Map<String, String> params = new HashMap<>();
            params.put("hlpretag", "<span class=\"s-fc2\">");
            params.put("hlposttag", "</span>");
            params.put("s", key.substring(0, key.length() - 1));
            params.put("offset", "0");
            params.put("total", "true");
            // A non-positive size still asks for one result.
            params.put("limit", size <= 0 ? "1" : Integer.toString(size));
            params.put("type", "1");
            // The params are non-empty, so this is a POST. Id 2 routes it through StringTask, and
            // musicType (301) comes back as the type.
            success = execute("http://music.163.com/api/search/pc", this.musicType, 2, params);
        }
        return success;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // The task reads these on each request and sets them before the fixed accept, connection
        // and user-agent headers, which would replace any of these keys.
        Map<String, String> headers = new HashMap<>();
        headers.put("cookie", "appver=1.5.0.75771;");
        headers.put("referer", "http://music.163.com/");
        return headers;
    }
}
