/*
 * Gson deserializer that ignores its input and always yields a default MoreAttributes, so
 * registering it discards any incoming attribute data.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class MoreAttributesDeserializer : JsonDeserializer<MoreAttributes> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): MoreAttributes {
        return MoreAttributes()
    }
}
