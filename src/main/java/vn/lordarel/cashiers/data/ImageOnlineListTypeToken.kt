package vn.lordarel.cashiers.data

import com.google.gson.reflect.TypeToken

import vn.lordarel.cashiers.data.model.ImageOnline

/**
 * @Description: tạo TypeToken<List<T>>() để hổ trợ Gson
 * có thể convert String thành listObject
 */
class ImageOnlineListTypeToken : TypeToken<List<ImageOnline>>()
