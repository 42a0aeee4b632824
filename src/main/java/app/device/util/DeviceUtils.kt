/*
 * Groups helpers for text styling, input checks, bitmap encoding, signing-certificate hashing,
 * upload paths, location prompts and listing local videos. bitmapToBase64 shrinks the image
 * through scaleBitmap, which re-encodes it with bitmapToPngBytes and decodes it at a reduced
 * sample size before the JPEG and Base64 steps. The three location prompts share the preference
 * under locationKey, which silences them once false. showLocationDialog also uses the in-memory
 * locationDialogShown flag to avoid stacking dialogs. buildImagePath takes its unique name from
 * buildFileName.
 */
package app.device.util

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.text.format.Time
import android.util.Base64
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.local.player.VideoEntity
import app.location.LocationHelper
import app.network.Md5Utils
import app.common.network.storage.prefs.SpUtils

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.permissionx.guolindev.PermissionX

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

object DeviceUtils {

    /**
     * Read with a default of true; once stored false, every location prompt in this object stops
     * showing.
     */
    const val locationKey = "location"

    /**
     * 加粗字体
     * @param arr TextView数组
     */
    fun setBold(vararg arr: TextView) {
        for (textView in arr) {
            // Fake bold is drawn by the paint, so it works even when the typeface has no bold
            // weight.
            textView.paint.isFakeBoldText = true
        }
    }

    /**
     * 不加粗字体
     * @param arr TextView数组
     */
    fun clearBold(vararg arr: TextView) {
        for (textView in arr) {
            textView.paint.isFakeBoldText = false
        }
    }

    /**
     * 密码合法性验证
     * @param str 密码
     */
    fun isValidPassword(str: String): Boolean {
        // A password needs at least one digit and one letter, and the regex then limits it to 6 to
        // 18 ASCII letters or digits. For example "abc123" passes and "abcdef" fails the digit
        // check. "abc12中" fails the regex even though isLetter accepts 中.
        var isAlpha = false
        var isNumber = false
        for (char in str) {
            when {
                char.isDigit() -> {
                    isNumber = true
                }
                char.isLetter() -> {
                    isAlpha = true
                }
            }
        }
        if (isNumber && isAlpha) {
            val regExp = "^[a-zA-Z0-9]{6,18}$"
            return Regex(regExp).matches(str)
        }
        return false
    }

    /**
     * 手机号合法性验证
     * @param mobile 手机号码
     */
    fun isValidMobile(mobile: String): Boolean {
        // Needs 11 digits starting with 1 and a second digit from 3 to 9, such as "13800000000".
        // matches() requires the whole string to fit, so a 12-digit number is rejected.
        val strPattern = "^(1[3456789])[0-9]{9}"
        val p = Pattern.compile(strPattern)
        val m = p.matcher(mobile)
        return mobile.length == 11 && m.matches()
    }

    /**
     * Hashes the base name plus the current millis and a random UUID, so repeated calls for one
     * file give different names. Only text after the first dot is kept as the extension, so
     * "a.tar.gz" keeps ".tar.gz". Null input gives null.
     */
    private fun buildFileName(file: File?): String? {
        if (file == null)
            return null
        val name = file.name//原文件名称
        val split = name.indexOf(".")//分割后缀
        return if (split >= 0) {
            val suffix = name.substring(split + 1)//后缀
            //做MD5
            val md5Name = name.substring(0, split)
            val origin = md5Name + System.currentTimeMillis() + UUID.randomUUID()
            Md5Utils.md5(origin) + "." + suffix
        } else {
            val origin = name + System.currentTimeMillis() + UUID.randomUUID()
            Md5Utils.md5(origin)
        }
    }

    /**
     * Bitmap对象转换为base64字符串
     *
     * @param src 位图
     * @return string 返回Base64字符串
     */
    fun bitmapToBase64(src: Bitmap): String? {

        // The source is downscaled first, and a failed decode inside scaleBitmap returns null
        // before any encoding.
        val bitmap = scaleBitmap(src, true) ?: return null

        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.flush()
            baos.close()

            // ByteArrayOutputStream keeps its buffer after close, so toByteArray still works;
            // Base64.DEFAULT wraps the output with line breaks.
            val bitmapBytes = baos.toByteArray()
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Bitmap对象转换为字节数组
     *
     * @param bitmap 位图
     * @return 返回字节数组
     */
    fun bitmapToPngBytes(bitmap: Bitmap?): ByteArray? {

        // PNG is lossless, so the quality argument is ignored and the bytes hold the full image,
        // which scaleBitmap decodes again.
        if (bitmap != null) {

            var result: ByteArray? = null
            val baos: ByteArrayOutputStream? = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            result = baos?.toByteArray()

            try {
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return result
        } else {
            return null
        }
    }

    /**
     * 获取应用签名的SHA1值
     */
    fun getAppSignature(context: Context): String? {
        // Only the first signer is hashed; the result is uppercase hex pairs joined by colons, so
        // bytes 0x0A and 0xFF give "0A:FF".
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val signature = info.signatures[0]
            val signatureBytes = signature.toByteArray()

            val messageDigest = MessageDigest.getInstance("SHA1")
            val digest = messageDigest.digest(signatureBytes)
            val hexString = StringBuilder()
            for (i in digest.indices) {
                // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff"
                // rather than a sign-extended "ffffffff".
                val hexByte = digest[i].toInt() and 0xff
                val hex = Integer.toHexString(hexByte)
                val hexUpper = hex.uppercase(Locale.US)
                if (hexUpper.length == 1) {
                    hexString.append("0")
                }
                hexString.append(hexUpper)
                hexString.append(":")
            }
            // Drops the colon appended after the last byte.
            return hexString.substring(0, hexString.length - 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 构建图片路径
     */
    fun buildImagePath(file: File): String {
        // Buckets by modification time read in the GMT+8 zone. Time.month is zero-based, so a file
        // changed on 5 March at 14:07 lands under "/<year>/2/5/14/7/". The !! holds because
        // buildFileName returns null only for a null file.
        val time = file.lastModified()
        val fileName = buildFileName(file)!!
        val date = Time("GMT+8")
        date.set(time)
        val year = date.year
        val month = date.month
        val day = date.monthDay
        val hour = date.hour
        val minute = date.minute

        return "/image/$year/$month/$day/$hour/$minute/$fileName"
    }

    /**
     * Bitmap 缩放
     */
    fun scaleBitmap(bitmap: Bitmap?, needScale: Boolean): Bitmap? {
        // With needScale false the input comes back unchanged. Otherwise the longer side divided
        // by 100 becomes inSampleSize, with 0 (sides under 100) clamped to 1. For example a
        // 1080×1920 bitmap gets 19, which the decoder may round down to 16, giving about 67×120
        // pixels. A null bitmap yields null.
        var result = bitmap
        if (needScale) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            var width = (bitmap?.width ?: 0).toFloat()
            val height = (bitmap?.height ?: 0).toFloat()
            if (height > width) {
                width = height
            }
            val sample = (width / 100).toInt()
            options.inSampleSize = if (sample > 0) sample else 1
            options.inJustDecodeBounds = false
            val byteArray = bitmapToPngBytes(bitmap)
            if (byteArray != null) {
                result = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
            }
        }
        return result
    }

    /**
     * Held only in memory, so it starts false in each process and is true while
     * showLocationDialog's dialog is open.
     */
    private var locationDialogShown = false

    fun isLocationDialogShownValue(): Boolean {
        return locationDialogShown
    }

    /**
     * Setting true from outside blocks showLocationDialog until something clears the flag.
     */
    fun setLocationDialogShownValue(value: Boolean) {
        locationDialogShown = value
    }

    fun showLocationDialog(activity: FragmentActivity, callback: () -> Unit) {
        // Returns without calling the callback when prompts are disabled, the flag is set or a
        // location permission is held; the callback runs only from the dismiss listener.
        if (!SpUtils[activity, locationKey, true]) {
            return
        }

        // The flag is set before showing and reset when the dialog closes, by a button, Back or an
        // outside tap. This stops a second dialog while one is open.
        if (locationDialogShown) { //已经显示，就不再重复弹
            return
        }

        // The dialog appears only when neither the fine nor the coarse permission is granted.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
            locationDialogShown = true

            val builder = AlertDialog.Builder(activity)
                    .setTitle("权限说明")
                    .setMessage("当前商品列表需要开启定位服务，我们将获取您的地理信息，您是否同意App获取定位权限？")
                    .setPositiveButton("同意") { _, _ ->
                        PermissionX.init(activity)
                                .permissions(
                                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE" //定位
                                )
                                .request { allGranted, _, _ ->
                                    if (allGranted) {
                                        // Location is refreshed only when both fine location and
                                        // phone state are granted; coarse location is not
                                        // requested here.
                                        LocationHelper.refreshLocation()
                                    }
                                }

                        // Cleared as soon as the request starts, before the result arrives; the
                        // dismiss listener clears it again.
                        locationDialogShown = false
                    }
                    .setNegativeButton("拒绝") { _, _ ->
                        locationDialogShown = false
                        // Only a deny stores the opt-out; accepting leaves the key true, so a
                        // later call may prompt again while permission is still missing.
                        SpUtils[activity, locationKey] = false
                    }

            builder.setOnDismissListener(DialogInterface.OnDismissListener {
                locationDialogShown = false
                // The callback therefore runs once per shown dialog, after accept and deny as well
                // as cancel.
                callback()
            })

            builder.show()
        }
    }

    /**
     *申请权限
     */
    fun requestLocationPermission(activity: FragmentActivity, callback: () -> Unit) {
        if (!SpUtils[activity, locationKey, true]) { //如果本地存为false，即代表不需要弹窗
            callback()
            return
        }

        // There is no explanation dialog or granted check here; PermissionX is asked directly.
        PermissionX.init(activity)
                .permissions(
                        "android.permission.ACCESS_FINE_LOCATION","android.permission.READ_PHONE_STATE" //定位
                )
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        LocationHelper.refreshLocation()
                    }
                    // Stored false whatever the outcome, so later calls skip straight to the
                    // callback until the preference changes.
                    SpUtils[activity, locationKey] = false
                    callback()
                }
    }

    /**
     * 是否已有定位权限
     */
    fun hasLocationPermission(activity: FragmentActivity): Boolean {
        // Either fine or coarse counts, the opposite of the both-missing test that gates the
        // dialogs.
        return PermissionX.isGranted(activity, "android.permission.ACCESS_FINE_LOCATION")
                || PermissionX.isGranted(activity, "android.permission.ACCESS_COARSE_LOCATION")
    }


    /**
     * 获取本地视频列表
     */
    fun getVideoList(context: Context): MutableList<VideoEntity> {
        // Runs one thumbnail query per video row; a null main cursor gives an empty list.
        val videoEntityList = ArrayList<VideoEntity>()
        val columns = arrayOf(MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID)
        val mediaColumns = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION)
        val cursor = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null)
                ?: return videoEntityList

        if (cursor.moveToFirst()) {
            do {
                val videoEntity = VideoEntity()
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                // The video id is concatenated into the selection and only the first thumbnail row
                // is used, so videos without one keep thumbPath unset.
                val thumbCursor = context.contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, columns,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null)
                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                    val albumPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA))
                    videoEntity.thumbPath = albumPath
                    LogUtils.d(albumPath)
                }
                thumbCursor?.close()
                videoEntity.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                videoEntity.name = FileUtils.getFileName(videoEntity.path)
                // MediaStore reports duration in milliseconds.
                videoEntity.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))

                videoEntityList.add(videoEntity)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return videoEntityList
    }

    /**
     * Fragment variant with no shown flag and no callback; accepting and then getting both
     * permissions also opens the city picker.
     */
    fun showPermissionDialog(fragment: Fragment) {
        if (!SpUtils[fragment.requireActivity(), locationKey, true]) { //如果本地存为false，即代表不需要弹窗
            return
        }

        if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
            val builder = AlertDialog.Builder(fragment.requireContext())
                    .setTitle("权限说明")
                    .setMessage("为了便于为您提供更好的服务，我们将获取您的地理信息，您是否同意App获取定位权限？")
                    .setPositiveButton("同意") { dialog, which ->

                        onFragmentPositive(fragment, dialog, which)
                    }
                    .setNegativeButton("拒绝") { dialog, which ->
                        onFragmentDenied(fragment, dialog, which)
                    }

              builder.show()
        }
    }

    private fun onFragmentDenied(fragment: Fragment, dialog: DialogInterface, which: Int) {
        // Uses the same key, so the activity prompts stop too.
        SpUtils[fragment.requireActivity(), locationKey] = false
    }

    private fun onFragmentPositive(fragment: Fragment, dialog: DialogInterface, which: Int) {

        // The request is bound to the fragment, whose location refresh and city picker run only
        // when every requested permission is granted.
        PermissionX.init(fragment)
                .permissions(
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE" //定位

                )
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        LocationHelper.refreshLocation()
                        LocationHelper.showCityPicker(fragment)
                    }
                }
    }

}
