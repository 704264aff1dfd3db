/*
 * Converts JSON text into nested maps and lists, and converts maps, collections and BaseObj back
 * into JSON, using Jackson's streaming parser and generator from one shared JsonFactory. Parsing
 * recurses on tokens: objects become HashMaps, arrays become ArrayLists, and each scalar is stored
 * as its text String, numbers and booleans included. A top-level array is wrapped under the key
 * "data". An IOException is printed and whatever was built so far is returned. Serialising unwraps
 * BaseObj to its data map, recurses into maps and collections, and hands every other value to the
 * generator's writeObject.
 */
package com.ssm.asiana.utils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ssm.asiana.base.BaseObj;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    
    /**
     * Jackson's JsonFactory is reusable and thread-safe, so one instance serves every call.
     */
    private static JsonFactory jsonFactory;
    static {
        jsonFactory = new JsonFactory();
    }
    
    private static List<Object> parseArray(JsonParser p) {
        List<Object> result = new ArrayList<Object>();
        try {
            // Expects the parser to sit on START_ARRAY. Each pass moves to the next element, and
            // nested calls consume their own closing tokens, so this loop stops at its own
            // END_ARRAY.
            while (p.nextToken() != JsonToken.END_ARRAY) {
                if (p.getCurrentToken() == JsonToken.START_OBJECT) {
                    result.add(parseSub(p));
                } else if (p.getCurrentToken() == JsonToken.START_ARRAY) {
                    result.add(parseArray(p));
                } else {
                    // Scalars inside arrays keep their raw text, so [1,true,null] becomes "1",
                    // "true", "null". Unlike object values, the null here stays the string "null".
                    result.add(p.getText());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    private static Map<String, Object> parseSub(JsonParser p) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            while (p.nextToken() != JsonToken.END_OBJECT) {
                // Inside the loop the current token is the field name. The next call moves onto
                // its value. If a key repeats, the later value replaces the earlier one in the
                // HashMap.
                String key = p.getCurrentName();
                p.nextToken();
                
                if (p.getCurrentToken() == JsonToken.START_OBJECT) {
                    result.put(key, parseSub(p));
                } else if (p.getCurrentToken() == JsonToken.START_ARRAY) {
                    result.put(key, parseArray(p));
                } else {
                    String text = p.getText();
                    // Both a JSON null and a string value "null" become Java null, so
                    // {"a":null,"b":"null"} maps both keys to null.
                    if (text == null || text.equals("null")) text = null;
                    result.put(key, text);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns null when the input is empty, starts with a scalar, or fails before parsing begins.
     */
    public static Map<String, Object> parse(InputStream inputStream) {
        Map<String, Object> result = null;
        
        try {
            JsonParser p = jsonFactory.createParser(inputStream);
            p.nextToken();
            if (p.getCurrentToken() == JsonToken.START_OBJECT) {
                result = parseSub(p);
            } else if (p.getCurrentToken() == JsonToken.START_ARRAY) {
                result = new HashMap<String, Object>();
                // An array root such as [1,2] becomes {"data":["1","2"]}.
                result.put("data", parseArray(p));
            }
            
            p.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public static Map<String, Object> parse(String data) {
        // The string is encoded with the platform default charset before parsing. A null string
        // throws NullPointerException.
        return parse(new ByteArrayInputStream(data.getBytes()));
    }
    
    /**
     * Writes the whole object graph into a StringWriter and returns the text. For example, a map
     * holding "a" with the list [1,2] gives {"a":[1,2]}.
     */
    public static String toJson(Object obj) throws IOException {
        StringWriter out = new StringWriter();
        JsonGenerator jg = jsonFactory.createGenerator(out);
        toJson(jg, null, obj);
        jg.close();
        
        String json = out.toString();
        out.close();
        return json;
    }
    
    private static void toJson(JsonGenerator jg, String name, Object obj) throws IOException {
        // Tests for BaseObj first and serialises its data map in place of the object itself.
        // Values that are not maps or collections go to Jackson as single values.
        if(obj instanceof BaseObj) {
            toJson(jg, name, ((BaseObj)obj).getDataMap());
        } else if (obj instanceof Map<?, ?>) {
            toJson(jg, name, (Map<?, ?>)obj);
        } else if (obj instanceof Collection<?>) {
            toJson(jg, name, (Collection<?>)obj);
        } else {
            if (name != null) {
                jg.writeObjectField(name, obj);
            } else {
                jg.writeObject(obj);
            }
        }
    }
    
    private static void toJson(JsonGenerator jg, String name, Map<?, ?> map) throws IOException {
    	// The name is null at the top level and for array elements. Inside an object it is written
    	// as the field name before the nested object opens.
    	if (name != null) {
            jg.writeFieldName(name);
        } 
        
    	jg.writeStartObject();
    	for (Object key : map.keySet()) {
            // Keys are written with toString, so an Integer key 1 becomes "1". Field order follows
            // the map's own iteration order.
            toJson(jg, key.toString(), map.get(key));
        }
        jg.writeEndObject();
    }
    
    /**
     * Array elements are written without names, each through the same type dispatch, so nested
     * maps and collections recurse.
     */
    private static void toJson(JsonGenerator jg, String name, Collection<?> col) throws IOException {
        if (name != null) {
            jg.writeFieldName(name);
        }
        
        jg.writeStartArray();
        for (Object obj : col) {
            toJson(jg, null, obj);
        }
        jg.writeEndArray();
    }
}
