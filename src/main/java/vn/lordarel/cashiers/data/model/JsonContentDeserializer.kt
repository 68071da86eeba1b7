/*
 * Gson deserializer registered for JsonContent that returns a freshly constructed default
 * JsonContent for every element it is handed, including a null one, without reading the element.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class JsonContentDeserializer : JsonDeserializer<JsonContent> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): JsonContent {
        return if (json == null) JsonContent() else JsonContent()
    }
}
