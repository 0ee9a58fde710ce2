package com.app.bfb.data.json;

import com.app.bfb.entites.JDCommodityDetailImgInfo;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the JD detail-image answer into JDCommodityDetailImgInfo. code may come as a number or
 * as text. data may be a list of image urls or a single string (a style text holding
 * background-image:url(...)); a single string becomes a one-element list. Any other shape leaves
 * data null, so the caller falls back to the server copy of the images.
 */
public class JDCommodityDetailImgInfoTypeAdapter extends TypeAdapter<JDCommodityDetailImgInfo> {

    @Override
    public void write(JsonWriter out, JDCommodityDetailImgInfo value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("code").value(value.code);
        out.name("msg").value(value.msg);
        out.name("data");
        if (value.data == null) {
            out.nullValue();
        } else {
            out.beginArray();
            for (String s : value.data) {
                out.value(s);
            }
            out.endArray();
        }
        out.endObject();
    }

    @Override
    public JDCommodityDetailImgInfo read(JsonReader in) throws IOException {
        JDCommodityDetailImgInfo info = new JDCommodityDetailImgInfo();
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
            return info;
        }
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            JsonToken valueToken = in.peek();
            if (name.equals("code") && (valueToken == JsonToken.NUMBER || valueToken == JsonToken.STRING)) {
                try {
                    info.code = (int) Double.parseDouble(in.nextString().trim());
                } catch (NumberFormatException e) {
                    info.code = 0;
                }
            } else if (name.equals("msg") && valueToken == JsonToken.STRING) {
                info.msg = in.nextString();
            } else if (name.equals("data") && valueToken == JsonToken.BEGIN_ARRAY) {
                info.data = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    if (in.peek() == JsonToken.STRING) {
                        info.data.add(in.nextString());
                    } else {
                        in.skipValue();
                    }
                }
                in.endArray();
            } else if (name.equals("data") && valueToken == JsonToken.STRING) {
                info.data = new ArrayList<>();
                info.data.add(in.nextString());
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        return info;
    }
}
