/*
 * Builds Photo objects from a "photos" array, prefixing each relative "url" with the response's
 * "base_url" and recording the array index as the position; the caller chooses whether each photo
 * is saved.
 */
package com.drarivo.suite.nicecountdown.model.parser;

import android.content.Context;

import com.drarivo.suite.nicecountdown.model.Photo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoParser {

    public static List<Photo> parsePhotos(Context context, boolean save, JSONObject jsonObject) {
        List<Photo> photoList = null;

        try {
            photoList = new LinkedList<Photo>();
            JSONArray photos = jsonObject.optJSONArray("photos");
            String baseUrl = jsonObject.optString("base_url");

            if (photos != null) {
                int size = photos.length();
                for (int i = 0; i < size; i++) {
                    Photo photo = new Photo();

                    JSONObject photoObj = photos.optJSONObject(i);
                    photo.id = photoObj.optString("id");
                    // A missing "base_url" gives an empty prefix, so the url stays relative.
                    photo.url = baseUrl + photoObj.optString("url");
                    photo.position = i;

                    if (save) photo.save();

                    photoList.add(photo);
                }
            }
        } catch (Exception e) {
            // On any failure the caller gets null rather than a partial list, though photos saved
            // before the failure remain stored.
            photoList = null;
        }

        return photoList;
    }

}
