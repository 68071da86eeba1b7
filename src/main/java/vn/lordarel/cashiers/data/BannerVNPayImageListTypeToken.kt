/*
 * Subclassing TypeToken keeps the generic List<ImageOnline> type at runtime, so Gson can parse a
 * JSON array into it.
 */
package vn.lordarel.cashiers.data

import com.google.gson.reflect.TypeToken

import vn.lordarel.cashiers.data.model.ImageOnline

class BannerVNPayImageListTypeToken : TypeToken<List<ImageOnline>>()
