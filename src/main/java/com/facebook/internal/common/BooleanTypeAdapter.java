/*
 * A Gson type adapter that reads a Boolean from a JSON boolean, number or string, and writes it
 * back as a plain JSON boolean or null.
 */
package com.facebook.internal.common;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();

        switch(peek) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // Any non-zero integer is true, so 2 and -1 both give true and only 0 gives false.
                return in.nextInt() != 0;
            case STRING:
                // Quoted values go through parseBoolean, so "FALSE" reads as false.
                return parseBoolean(in.nextString());
            case NULL:
                in.nextNull();
                // JSON null stays a null Boolean rather than becoming false.
                return null;

            default: {
                // Arrays and objects are rejected.
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    }
    public static boolean parseBoolean(String value) {
        // An empty or null string gives false, and so do "0" and "false" in any letter case. "true"
        // in any letter case gives true.
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            if (value.equalsIgnoreCase("true")) {
                return true;
            } else if (value.equals("0") || value.equalsIgnoreCase("false")) {
                return false;
            }
            // Any other non-empty string counts as true, so "yes" passes both checks above and
            // returns true.
            return true;
        }
    }
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if(value == null) {
            // A null Boolean is written as JSON null, mirroring read.
            out.nullValue();
        } else {
            out.value(value);
        }
    }
}
