/*
 * Reads device and SIM details for analytics: carrier name, SIM country code and manufacturer.
 * Each telephony read first calls checkPermission, and any denial or exception ends in "". A
 * carrier name is found in order: the in-memory code table, then the bundled mcc_mnc_mini.json
 * asset, then the network operator name. Lookups write their answers back into the table.
 */
package app.analytics.event

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.IOException
import java.util.Locale
import org.json.JSONObject

object DeviceInfo {
    /**
     * Keys are matched as substrings of the SIM operator code. lookupOperatorName adds entries at
     * run time, which is why the map is mutable.
     */
    private val OPERATOR_NAMES: MutableMap<String, String> = mutableMapOf(
        "46000" to "中国移动",
        "46002" to "中国移动",
        "46007" to "中国移动",
        "46008" to "中国移动",
        "46001" to "中国联通",
        "46006" to "中国联通",
        "46009" to "中国联通",
        "46003" to "中国电信",
        "46005" to "中国电信",
        "46011" to "中国电信",
        "46004" to "中国卫通",
        "46020" to "中国铁通"
    )
    /**
     * getManufacturer returns these exact spellings whenever the reported manufacturer equals one
     * of them, ignoring case.
     */
    private val KNOWN_BRANDS = listOf("HUAWEI", "OPPO", "vivo")

    @Suppress("unused")
    private val BAD_ANDROID_IDS: List<String> = listOf(
        "9774d56d682e549c",
        "0123456789abcdef",
    )

    /**
     * Gives null only when the object is null or the key is null or empty; otherwise optString
     * returns "" for a missing key.
     */
    private fun optStringOrNull(jsonObject: JSONObject?, key: String?): String? =
        if (jsonObject == null || TextUtils.isEmpty(key)) null else jsonObject.optString(key)

    private fun readAssetText(fileName: String, context: Context): String {
        val sb = StringBuilder()
        try {
            // forEachLine drops line terminators, so the lines are joined without newlines. An
            // IOException returns whatever was read before it, possibly "".
            context.assets.open(fileName).bufferedReader().use { r ->
                r.forEachLine {
                    sb.append(it)
                }
            }
        } catch (_: IOException) {
        }
        return sb.toString()
    }

    private fun lookupOperatorName(context: Context, operator: String, alternativeName: String): String {
        return try {
            if (TextUtils.isEmpty(operator)) return alternativeName

            // mutableMapOf keeps insertion order, so the first key contained in the operator wins.
            // For example, "460001" contains "46000" and gets that entry's name.
            for ((k, v) in OPERATOR_NAMES) {
                if (operator.contains(k)) return v
            }

            val obj = readAssetText("mcc_mnc_mini.json", context)
            if (obj.isEmpty()) {
                // Caching alternativeName under the operator lets later calls with the same code
                // return from the loop above without opening the asset again.
                OPERATOR_NAMES[operator] = alternativeName
                return alternativeName
            }
            val carrierName = optStringOrNull(JSONObject(obj), operator)
            // A code missing from the JSON yields "" and falls through uncached, so the asset is
            // read again on the next call.
            if (!carrierName.isNullOrEmpty()) {
                OPERATOR_NAMES[operator] = carrierName
                return carrierName
            }
            alternativeName
        } catch (_: Exception) {
            alternativeName
        }
    }

    // Looks up ContextCompat by reflection; treats the permission as granted when it cannot be checked
    @SuppressLint("PrivateApi")
    fun checkPermission(context: Context, permission: String): Boolean {
        var contextCompat: Class<*>? = null
        try {
            contextCompat = Class.forName("android.support.v4.content.ContextCompat")
        } catch (_: Exception) {
        }
        if (contextCompat == null) {
            try {
                contextCompat = Class.forName("androidx.core.content.ContextCompat")
            } catch (_: Exception) {
            }
        }
        if (contextCompat == null) return true

        try {
            val `object` = contextCompat.getMethod(
                "checkSelfPermission",
                Context::class.java,
                String::class.java
            ).invoke(null, context, permission)
            return (`object` as Int) == PackageManager.PERMISSION_GRANTED
        } catch (_: Exception) {
            return true
        }
    }

    @SuppressLint("MissingPermission")
    fun getCarrierName(context: Context): String {
        try {
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                @Suppress("DEPRECATION") var operator = telephonyManager.simOperator
                @Suppress("DEPRECATION") val carrierName = telephonyManager.networkOperatorName
                // An empty SIM operator returns "" even when the network operator name is known.
                if (!TextUtils.isEmpty(operator)) {
                    return lookupOperatorName(context, operator, carrierName)
                }
            }
        } catch (_: Exception) {
        }
        return ""
    }

    fun getSimCountryCode(context: Context): String {
        try {
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // A null ISO makes !! throw; the catch below turns that into "".
                var result = telephonyManager.simCountryIso!!.uppercase(Locale.getDefault())

                if (result.isEmpty()) {
                    result = telephonyManager.networkCountryIso!!.uppercase(Locale.getDefault())
                }
                return result
            }
        } catch (_: Exception) {
        }
        return ""
    }

    fun getManufacturer(): String {
        // The trim strips spaces and control characters; a null manufacturer becomes "".
        val result = Build.MANUFACTURER?.trim { it <= ' ' } ?: ""
        try {
            if (result.isNotEmpty()) for (brand in KNOWN_BRANDS) {
                // For example, "Vivo" or "VIVO" returns "vivo".
                if (brand.equals(result, ignoreCase = true)) return brand
            }
        } catch (_: Exception) {
        }
        return result
    }
}
