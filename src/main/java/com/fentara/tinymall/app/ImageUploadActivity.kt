/*
 * Lets a subclass take a photo or pick one from the gallery, optionally crop it to a required
 * size, then compress and upload it as a multipart form, reporting the outcome to an
 * ImageUploader. showImgSelectWindow stores the size and uploader and opens a sheet that starts
 * the camera or the gallery. onActivityResult then either uploads the returned picture directly or
 * sends it through startPhotoZoom to the crop library, whose result comes back to onActivityResult
 * and handleCropResult. The fields width, height, imageLoader, imagePath and the two camera files
 * carry state between these callbacks, and upLoadImgToSys resets them once the upload finishes.
 */
package com.fentara.tinymall.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.databinding.ViewDataBinding

import com.fentara.tinymall.R
import com.fentara.tinymall.api.ImageUploader
import com.fentara.tinymall.constants.FILE_UPLOAD
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.FileUploadResult
import com.fentara.tinymall.widget.ActionSheet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.ext.toast
import org.valdarix.common.http.OKHttpUtil

/**
 * 图片上传基类页面
 */
abstract class ImageUploadActivity<T : ViewDataBinding, VM : BaseViewModel> : BaseMVVMActivity<T, VM>() {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * REQUEST_CODE_LOCATION works out to 5 * 101 = 505.
     */
    val CAMERA_REQUEST_CODE = 0x01
    val IMAGE_REQUEST_CODE = 0x02
    val RESULT_REQUEST_CODE = 0x03
    val REQUEST_CODE_LOCATION = 0x05 * 101

    /**
     * startPhotoZoom moves the camera's file into cameraFileOrigin and replaces cameraFile with a
     * new path, so both are deleted after the upload.
     */
    protected var cameraFileOrigin: File? = null  //原始图像
    protected var cameraFile: File? = null        //加工后的图像
    protected var imagePath: String? = null       //待上传图像路径
    internal var imageLoader: ImageUploader? = null
    /**
     * Both -1 means no crop, and the picture is uploaded as it is. Both 0 means a free crop with a
     * 200 by 200 minimum. Any other pair fixes the aspect ratio and the minimum size. Both are
     * reset to -1 after each upload.
     */
    protected var width = -1
    protected var height = -1

    /**
     * 打开选择图像菜单
     * @param imageLoader 图像上传接口
     */
    fun showImgSelectWindow(width: Int, height: Int, imageLoader: ImageUploader) {
        // These are stored before the sheet opens because onActivityResult reads them only after
        // the camera or gallery returns.
        this.width = width
        this.height = height
        this.imageLoader = imageLoader
        ActionSheet.Builder(this, supportFragmentManager).setCancelableOnTouchOutside(true).setCancelButtonTitle(R.string.cancel).setOtherButtonTitles(
            getString(R.string.take_a_picture), getString(R.string.photo_album)).setListener(object : ActionSheet.ActionSheetListener {
                override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}
                override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                    // Index 0 is the first extra button (take a picture) and index 1 the second
                    // (photo album); any other index does nothing.
                    if (index == 0) takePhoto() else if (index == 1) getPhotoFromAlbum()
                }
            }).show()
    }

    /**
     * 打开摄像头
     */
    @SuppressLint("CheckResult")
    protected fun takePhoto() {
        val rxPermissions = RxPermissions(this)
        // When several permissions are requested together, RxPermissions emits true only if every
        // one is granted, so the camera starts only with all three.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) {
                getPhotoFromCamera()
            } else {
                toast(R.string.get_permission_fail)
            }
        }
    }

    //获取相册照片
    private fun getPhotoFromAlbum() {
        // If no installed app can handle the pick intent, a toast is shown instead of letting the
        // exception escape.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        try {
            startActivityForResult(intent, IMAGE_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            toast(R.string.could_not_find_the_photo_album)
        }
    }

    //获取摄像机照片
    protected fun getPhotoFromCamera() {
        // The photo goes into an ls_img folder on external storage, named by the current
        // millisecond time; the folder is created if it is missing.
        val path = Environment.getExternalStorageDirectory().toString() + "/ls_img"
        val file = File(path)
        if (!file.exists()) file.mkdirs()
        val filename = System.currentTimeMillis().toString() + ".jpg"
        cameraFile = File(file, filename)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val values = ContentValues(1)
        // A MediaStore row is inserted with its DATA column set to cameraFile's path, and the
        // returned content Uri is handed to the camera as its output target. onActivityResult
        // later reads the picture back through cameraFile.
        values.put(MediaStore.Images.Media.DATA, cameraFile!!.absolutePath)
        val photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    //裁切图片
    fun startPhotoZoom(uri: Uri?, width: Int, height: Int) {
        val path = Environment.getExternalStorageDirectory().toString() + "/ls_img/"
        val file = File(path)
        val filename = System.currentTimeMillis().toString() + ".jpg"
        if (!file.exists()) file.mkdirs()

        // imagePath is set here, but on a successful crop handleCropResult replaces it with the
        // crop library's own output path.
        cameraFileOrigin = cameraFile
        cameraFile = File(file, filename)
        imagePath = cameraFile!!.absolutePath

        val destinationUri = Uri.fromFile(cameraFile)
        //检测图像是否超出最小宽高
        if (width != 0 && height != 0) {
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(application.contentResolver, uri)
                if (bitmap.width < width || bitmap.height < height) {   //需求尺寸不足
                    toast(R.string.the_picked_image_is_to_small)
                    return
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                toast(R.string.picture_too_big)
                return
            }

        }
        // Both 0 gives a free crop box. Otherwise the box keeps width:height, so 300 and 200 give
        // a 3:2 box that cannot crop below 300x200. The crop activity reports back through
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (width == 0 && height == 0) {
            //裁剪框自由调节
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(200, 200).start(this)
        } else {
            //固定裁剪框比例
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(width, height).setAspectRatio(width, height).start(this)
        }
    }

    /**
     * 处理裁切成功的图像
     */
    protected fun onCropResult() {
        //上传图像
        if (imageLoader != null) upLoadImgToSys(imagePath)
    }

    /**
     * 裁剪结束
     */
    fun handleCropResult(result: CropImageView.CropResult) {
        // A null error means the crop succeeded; its output path becomes imagePath, and
        // onCropResult uploads it only while an uploader is set.
        if (result.error == null) {
            //处理成功
            imagePath = result.uri.path
            onCropResult()
        } else {
            //处理失败
            toast(getString(R.string.crop_fail) + result.error.message)
        }
    }

    //图像读取结束，开始裁切
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results skip this block. The crop library's result code is not one of the
        // three codes here, so it is handled separately below.
        if (resultCode != Activity.RESULT_CANCELED) {
            //选取图像
            if (requestCode == IMAGE_REQUEST_CODE) {
                //未经裁切的原图
                val srcImgUri = data?.data
                // Both sizes at -1 means no crop was asked for, so the gallery's content Uri is
                // turned into a file path and uploaded at once. Otherwise the picture goes to the
                // crop step.
                if (width == -1 && height == -1 && srcImgUri != null) {
                    //选择图片后直接读取
                    imagePath = getRealFilePath(this, srcImgUri)                //将图片转成绝对路径的形式
                    onCropResult()
                } else {
                    //裁切读取的图片
                    startPhotoZoom(srcImgUri, width, height)
                }
            }
            //摄像机拍摄
            else if (requestCode == CAMERA_REQUEST_CODE) {
                // Uses the file whose path was registered with MediaStore in getPhotoFromCamera.
                if (cameraFile != null) {
                    val srcImgUri = Uri.fromFile(cameraFile)
                    if (width == -1 && height == -1 && srcImgUri != null) {
                        imagePath = getRealFilePath(this, srcImgUri)           //将图片转成绝对路径的形式
                        onCropResult()
                    } else {
                        startPhotoZoom(srcImgUri, width, height)    //裁剪缩放
                    }
                }
            }
            //裁切处理
            else if (requestCode == RESULT_REQUEST_CODE) {
                // A result with this code uploads whatever imagePath currently holds, without
                // cropping.
                onCropResult()
            }
        }
        // Only crop results with RESULT_OK are passed to handleCropResult.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {              //若是裁剪请求
            val result = CropImage.getActivityResult(data)
            handleCropResult(result)
        }
    }

    //获取绝对路径
    fun getRealFilePath(context: Context, uri: Uri?): String? {
        // A null Uri gives null. With no scheme or a file scheme, the Uri's path is used. A
        // content Uri is queried for the DATA column of its first row. Any other scheme, an empty
        // cursor or a missing column leaves the result null. The cursor is closed after reading.
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        when {
            scheme == null -> data = uri.path
            ContentResolver.SCHEME_FILE == scheme -> data = uri.path
            ContentResolver.SCHEME_CONTENT == scheme -> {
                val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        if (index > -1) data = cursor.getString(index)
                    }
                    cursor.close()
                }
            }
        }
        return data
    }

    //调用接口上传图片
    fun upLoadImgToSys(imagePath: String?) {
        // The progress view is shown on the calling thread and hidden on the main dispatcher after
        // await. Compression and the network call run on the IO dispatcher. Each failure below
        // becomes a BaseResult with result false and a message, so the uploader still gets a
        // callback.
        showProgressView()
        GlobalScope.launch(Dispatchers.Main) {
            val result = async(Dispatchers.IO) {
                // Compression must finish first, because the request body below reads the
                // compressed copy. A path that decodes to no image fails the upload.
                val file = compressBmpToFile(imagePath, 500)
                    ?: return@async BaseResult<FileUploadResult>(0, "Image decode error", null, false)
                // The form holds a "file" part typed image/jpeg plus fixed module and moduleSub
                // fields, and it is posted to FILE_UPLOAD.
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
                    .addFormDataPart("module", "sys")
                    .addFormDataPart("moduleSub", "jpg")
                    .build()
                val request = Request.Builder().url(FILE_UPLOAD).post(requestBody).build()
                val json = try {
                    // execute blocks until the response arrives, which is why this runs on the IO
                    // dispatcher. A missing body or a network error lands in the catch.
                    OKHttpUtil.util.okHttpClient.newCall(request).execute().body!!.string()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@async BaseResult<FileUploadResult>(
                        0, e.message ?: "Network error", null, false
                    )
                }
                try {
                    // The anonymous TypeToken keeps the generic argument, so data is parsed as
                    // FileUploadResult and not as a map. A null parse fails the cast and is
                    // caught.
                    return@async Gson().fromJson<BaseResult<FileUploadResult>?>(
                        json, object : TypeToken<BaseResult<FileUploadResult>>() {}.type
                    ) as BaseResult<FileUploadResult>
                } catch (e: Exception) {
                    return@async BaseResult<FileUploadResult>(
                        0, e.message ?: "Parse json error", null, false
                    )
                }
            }.await()
            hideProgressView()
            // On success the uploader gets the file URL and path; on failure it gets only the
            // message.
            if (result.result) imageLoader?.onUploadResult(true, result.data?.fileUrl, result.data?.filePath, null)
            else imageLoader?.onUploadResult(false, null, null, result.msg)
            // The state is cleared so the next showImgSelectWindow starts fresh. The shot photo
            // and the crop file are deleted once the callback has run.
            width = -1
            height = -1
            imageLoader = null
            if (cameraFile != null) {
                cameraFile!!.delete()
                cameraFile = null
            }
            if (cameraFileOrigin != null) {
                cameraFileOrigin!!.delete()
                cameraFileOrigin = null
            }
        }
    }

    /**
     * @param imagePath  原文件路径
     * @param kbSize     期望大小
     * @return the compressed copy, of the same name in the cache folder, so a picked gallery photo
     * stays as it is; null when imagePath decodes to no image
     */
    internal fun compressBmpToFile(imagePath: String?, kbSize: Int): File? {
        // decodeFile returns null when the path is null, missing or not an image, and the caller
        // treats that as a decode error.
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return null
        val baos = ByteArrayOutputStream()
        var options = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)         /* 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中 */
        // Quality drops by 10 from 100 until the size, in whole KB, is within kbSize. For example,
        // 1200 KB at 100, 800 at 90 and 450 at 80 stops at 80. 500.9 KB counts as 500 and also
        // passes. Quality 0 is the last step, whatever its size.
        while (baos.toByteArray().size / 1024 > kbSize && options > 0) {   /* 循环判断如果压缩后图片是否大于期望大小,大于继续压缩 */
            baos.reset() /* 重置baos即让下一次的写入覆盖之前的内容 */
            options -= 10                                               /* 图片质量每次减少10 */
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)     /* 将压缩后的图片保存到baos中 */
        }
        // The copy keeps the source file's name under cacheDir, so a later upload of a file with
        // the same name overwrites it. A failed write is only logged, and the file is still
        // returned.
        val file = File(cacheDir, File(imagePath!!).name)
        try {
            /* 将压缩后的图片保存的本地上指定路径中 */
            val fos = FileOutputStream(file)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The bitmap is recycled only after its bytes have been written, since the loop above
        // compresses from it again at each step.
        bitmap.recycle()
        return file
    }
}
