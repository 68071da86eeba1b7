/*
 * Partner records (customers) move between three forms here: JSON through Gson annotations, rows
 * of the SQLite table described in the companion object, and the PartnerOnline shape made by
 * convertPartnerOnline. A typical path is JSON parsed into Partner, written with toContentValues,
 * then read back with parseCursor. The write step fills NameLatin from name, so the stored value
 * never depends on what nameLatin held. Image and BestDiscount have no table column, so any
 * Partner read back through parseCursor carries their defaults, "" and null.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin
import vn.lordarel.cashierspos365.util.extension.getDouble
import vn.lordarel.cashierspos365.util.extension.getFloat
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

data class Partner (

        @Expose
        @SerializedName("Id")
        var id: Int = 0,
        @Expose
        @SerializedName("Code")
        var code: String = "",

        @Expose
        @SerializedName("Name")
        var name: String = "",

        @Expose
        @Transient
        @SerializedName("NameLatin")
        var nameLatin: String = "",

        @Expose
        @SerializedName("Gender")
        var gender: Int = 1,

        @Expose
        @SerializedName("Debt")
        var debt: Float = 0f,

        @Expose
        @SerializedName("TotalDebt")
        var totalDebt: Double = 0.0,

        @Expose
        @SerializedName("PartnerGroupMembers")
        var partnerGroupMembers: List<PartnerGroupMember> = emptyList(),

        @Expose
        @SerializedName("Point")
        var point: Double = 0.0,

        @Expose
        @SerializedName("LeadOwnerId")
        var leadOwnerId: Int = 0,

        @Expose
        @SerializedName("Phone")
        var phone: String = "",

        @Expose
        @SerializedName("Description")
        var description: String = "",

        @Expose
        @SerializedName("Address")
        var address: String = "",

        @Expose
        @SerializedName("DOB")
        var dob: String = "",

        @SerializedName("BestDiscount")
        var bestDiscount: Double? = null,

        @Expose
        @SerializedName("TaxCode")
        var taxCode: String = "",

        @Expose
        @SerializedName("Email")
        var email: String = "",

        @Expose
        @SerializedName("Image")
        var image: String = ""
) : Serializable {

    // Declared in the body, so two partners that differ only here still compare equal, and copy()
    // resets it to false.
    var isChooseState: Boolean = false

    // Builds the PartnerOnline form, leaving out debt, nameLatin, image and bestDiscount. Point is
    // truncated, so 12.9 becomes 12, and a leadOwnerId of 0 or below becomes null. For example, 0
    // means "no owner" and is sent as null rather than 0.
    fun convertPartnerOnline(): PartnerOnline {
        return PartnerOnline(
                id = id,
                code = code,
                name = name,
                partnerGroupMembers = partnerGroupMembers,
                point = point.toInt(),
                leadOwnerId = if (leadOwnerId > 0) leadOwnerId else null,
                address = address,
                phone = phone,
                dob = dob,
                email = email,
                taxCode = taxCode,
                gender = gender,
                totalDebt = totalDebt,
                description = description
        )
    }

    companion object {
        /**
         * Column names match the JSON keys, so the same strings label both forms of a field.
         */
        const val TABLE_NAME = "pos365_partner"

        const val COLUMN_ID = "Id"
        const val COLUMN_CODE = "Code"
        const val COLUMN_NAME = "Name"
        const val COLUMN_NAME_LATIN = "NameLatin"
        private const val COLUMN_GENDER = "Gender"
        private const val COLUMN_DEBT = "Debt"
        private const val COLUMN_POINT = "Point"
        private const val COLUMN_LEAD_OWNER_ID = "LeadOwnerId"
        private const val COLUMN_TOTAL_DEBT = "TotalDebt"
        const val COLUMN_PARTNER_GROUP_MEMBERS = "PartnerGroupMembers"
        const val COLUMN_PHONE = "Phone"
        private const val COLUMN_DESCRIPTION = "Description"
        private const val COLUMN_ADDRESS = "Address"
        private const val COLUMN_DOB = "DOB"
        const val COLUMN_TAX_CODE = "TaxCode"
        const val COLUMN_EMAIL = "Email"


        /**
         * Code, Name, NameLatin and PartnerGroupMembers are NOT NULL, so an insert that leaves any
         * of them out fails. Id is the INTEGER PRIMARY KEY, so each partner id has one row.
         */
        const val CREATE_TABLE = ("""
            CREATE TABLE $TABLE_NAME(
                $COLUMN_ID INTEGER PRIMARY KEY,
                $COLUMN_CODE TEXT NOT NULL,
                $COLUMN_NAME TEXT NOT NULL,
                $COLUMN_NAME_LATIN TEXT NOT NULL,
                $COLUMN_GENDER INTEGER,
                $COLUMN_DEBT REAL,
                $COLUMN_TOTAL_DEBT REAL,
                $COLUMN_PARTNER_GROUP_MEMBERS TEXT NOT NULL,
                $COLUMN_POINT INTEGER,
                $COLUMN_LEAD_OWNER_ID INTEGER,
                $COLUMN_PHONE TEXT,
                $COLUMN_DESCRIPTION TEXT,
                $COLUMN_ADDRESS TEXT,
                $COLUMN_DOB TEXT,
                $COLUMN_TAX_CODE TEXT,
                $COLUMN_EMAIL TEXT
            )
        """)


        /**
         * Each field is looked up by column name through the imported Cursor extensions, so column
         * order in the query does not matter. The cursor must already be positioned on a row.
         */
        fun parseCursor(cursor: Cursor): Partner {

            return Partner(
                    id = cursor.getInt(COLUMN_ID),
                    code = cursor.getString(COLUMN_CODE),
                    name = cursor.getString(COLUMN_NAME),
                    nameLatin = cursor.getString(COLUMN_NAME_LATIN),
                    gender = cursor.getInt(COLUMN_GENDER),
                    debt = cursor.getFloat(COLUMN_DEBT),
                    totalDebt = cursor.getDouble(COLUMN_TOTAL_DEBT),
                    partnerGroupMembers = GsonBuilder().create().fromJson(cursor.getString(COLUMN_PARTNER_GROUP_MEMBERS), object : TypeToken<List<PartnerGroupMember>>() {}.type),
                    point = cursor.getDouble(COLUMN_POINT),
                    leadOwnerId = cursor.getInt(COLUMN_LEAD_OWNER_ID),
                    phone = cursor.getString(COLUMN_PHONE),
                    description = cursor.getString(COLUMN_DESCRIPTION),
                    address = cursor.getString(COLUMN_ADDRESS),
                    dob = cursor.getString(COLUMN_DOB),
                    taxCode = cursor.getString(COLUMN_TAX_CODE),
                    email = cursor.getString(COLUMN_EMAIL)
            )
        }

        /**
         * Produces one value per table column, keyed by the same constants that CREATE_TABLE and
         * parseCursor use, ready for an insert or update.
         */
        fun toContentValues(partner: Partner): ContentValues {
            val contentValues = ContentValues()
            contentValues.put(COLUMN_ID, partner.id)
            contentValues.put(COLUMN_CODE, partner.code)
            contentValues.put(COLUMN_NAME, partner.name)
            // NameLatin is always recomputed from name, so partner.nameLatin is ignored. This
            // keeps the stored NameLatin in step with Name whenever a row is written.
            contentValues.put(COLUMN_NAME_LATIN, convertUTF8ToLatin(partner.name))
            contentValues.put(COLUMN_GENDER, partner.gender)
            contentValues.put(COLUMN_DEBT, partner.debt)
            contentValues.put(COLUMN_TOTAL_DEBT, partner.totalDebt)
            // The column is declared NOT NULL, and toString on a List never returns null, so an
            // empty list still stores a value.
            contentValues.put(COLUMN_PARTNER_GROUP_MEMBERS, partner.partnerGroupMembers.toString())
            contentValues.put(COLUMN_POINT, partner.point)
            contentValues.put(COLUMN_LEAD_OWNER_ID, partner.leadOwnerId)
            contentValues.put(COLUMN_PHONE, partner.phone)
            contentValues.put(COLUMN_DESCRIPTION, partner.description)
            contentValues.put(COLUMN_ADDRESS, partner.address)
            contentValues.put(COLUMN_DOB, partner.dob)
            contentValues.put(COLUMN_TAX_CODE, partner.taxCode)
            contentValues.put(COLUMN_EMAIL, partner.email)
            return contentValues
        }

    }

}
