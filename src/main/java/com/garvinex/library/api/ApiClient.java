/*
 * Builds a Retrofit RestAdapter whose base URL comes from the api_endpoint string resource and
 * whose converter maps bodies to and from JSON. Replies are read whole into text and parsed as a
 * JSONObject, and requests are written as the object's toString text in UTF-8.
 */
package com.garvinex.library.api;

import android.content.Context;

import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.text.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit client of the back end named by the api_endpoint setting. Every reply body is read as a
 * JSONObject; a body that is not JSON reaches the callback's failure.
 */
public class ApiClient {

    public static RestAdapter getRestAdapter(Context context) {
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.api_endpoint))
                .setConverter(new JsonConverter())
                .build();
    }

    static class JsonConverter implements Converter {

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try {
                // The charset comes from the reply's Content-Type and falls back to UTF-8 when it
                // names none; readStream closes the body stream.
                return new JSONObject(StringHelper.readStream(body.in(), MimeUtil.parseCharset(body.mimeType(), "UTF-8")));
            } catch (IOException | JSONException e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            // Any object is sent as its toString text, so a JSONObject goes out in its JSON form.
            return new TypedByteArray("application/json; charset=UTF-8", object.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
