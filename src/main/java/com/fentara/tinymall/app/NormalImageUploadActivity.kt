/*
 * Lets a subclass get one image from the camera or gallery, optionally crop it to a minimum size
 * and aspect ratio, compress it and upload it as a multipart form, or pick several images with
 * ImagePicker and upload them in one request. showImgSelectWindow stores width, height and
 * imageLoader, then an action sheet leads to takePhoto or getPhotoFromAlbum, whose results come
 * back through onActivityResult. From there the image is uploaded at once when width and height
 * are both -1, or passed through startPhotoZoom, the cropper and handleCropResult to onCropResult.
 * The fields width, height, imageLoader, cameraFile, cameraFileOrigin and imagePath carry state
 * across these callbacks, and upLoadImgToSys resets them after each single upload. The multi-image
 * path runs separately: getPhotosFromAlbum stores multiImagesLoader, and onImagesPicked hands the
 * paths to upLoadImgsToSys.
 */
package com.fentara.tinymall.app

import android.Manifest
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
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fentara.tinymall.R
import com.fentara.tinymall.api.ImageUploader
import com.fentara.tinymall.api.ImagesUploader
import com.fentara.tinymall.constants.FILE_UPLOAD
import com.fentara.tinymall.constants.MULTI_FILE_UPLOAD
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.FileUploadResult
import com.fentara.tinymall.widget.ActionSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.functions.Consumer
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
import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.ext.log
import org.valdarix.common.ext.toast
import org.valdarix.common.http.OKHttpUtil
import org.wglin.imagepicker.ImagePicker

/**
 * 对图片进行裁剪操作的基础界面
 */
abstract class NormalImageUploadActivity: AbstractBaseActivity(), ImagePicker.OnImagePickerListener {
    /**
     * Request codes that onActivityResult uses to tell gallery, camera and crop results apart;
     * RESULT_REQUEST_CODE leads straight to onCropResult.
     */
    val CAMERA_REQUEST_CODE = 1
    val IMAGE_REQUEST_CODE = 2
    val RESULT_REQUEST_CODE = 3
    val REQUEST_CODE_LOCATION = 505

    /**
     * Holds the camera's output file until startPhotoZoom swaps in a new name; upLoadImgToSys
     * deletes it after the upload.
     */
    protected var cameraFile: File? = null
    /**
     * Receives the previous cameraFile when startPhotoZoom allocates a new one, so both are
     * deleted after the upload.
     */
    protected var cameraFileOrigin: File? = null//用户拍摄的原始图片
    /**
     * -1 for both means upload without cropping, 0 for both means free cropping with a 200x200
     * minimum, and other values set the minimum crop size and aspect ratio; both return to -1
     * after each single upload.
     */
    protected var width = -1
    protected var height = -1
    /**
     * Path that upLoadImgToSys compresses and sends, set from the picked file or from the crop
     * output.
     */
    protected var imagePath: String? = null
    /**
     * onCropResult uploads only while this is non-null, so a flow must start with
     * showImgSelectWindow.
     */
    internal var imageLoader: ImageUploader? = null
    internal var multiImagesLoader: ImagesUploader? = null

    /**
     * 延迟获取当前界面的ViewModel，并绑定生命周期
     * */
    inline fun <reified VM : BaseViewModel> injectVMByActivity(clazz: Class<VM> = VM::class.java): Lazy<VM> = lazy {
        // The model is created on first access of the lazy value and is scoped to this activity
        // through ViewModelProvider; it then gets this activity as its lifecycle owner.
        val model = ViewModelProvider(this).get(clazz)
        model.setLifecycleOwner(this)
        model
    }

    /**
     * 展示图片选择弹框
     * @param width：限制上传图片的宽度
     * @param height：上传图片的高度
     * @param imageLoader：上传的后续操作
     * */
    fun showImgSelectWindow(width: Int, height: Int, imageLoader: ImageUploader) {
        // Stored before the sheet is shown because onActivityResult and the upload read them
        // later.
        this.width = width
        this.height = height
        this.imageLoader = imageLoader
        val builder = ActionSheet.Builder(this, supportFragmentManager).setCancelableOnTouchOutside(true)
                .setCancelButtonTitle(R.string.cancel)
        val titles = arrayOf(getString(R.string.take_a_picture), getString(R.string.photo_album))
        builder.setOtherButtonTitles(titles).setListener(object : ActionSheet.ActionSheetListener {
            override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                // Indexes follow the order of titles: 0 is the camera, 1 the album.
                if (index == 0) {
                    takePhoto()
                } else if (index == 1) {
                    getPhotoFromAlbum()
                }
            }

            override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}
        }).show()
    }

    protected fun takePhoto() {
        // The callback gets true only when all three permissions are granted, and only then does
        // the camera open.
        RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(granted: Boolean?) {
                        if (granted!!)
                            getPhotoFromCamera()
                        else {
                            this@NormalImageUploadActivity.toast(R.string.get_permission_fail)
                        }
                    }
                })

    }

    /**
     * 调用系统相册，激活用户选择图片的功能
     * */
    private fun getPhotoFromAlbum() {
        // The picked image comes back under IMAGE_REQUEST_CODE, with its URI in the result
        // intent's data.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        try {
            startActivityForResult(intent, IMAGE_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            toast(R.string.could_not_find_the_photo_album)
        }

    }

    /**从图片选择器开始一组图片的选择*/
    fun getPhotosFromAlbum(maxNum: Int, param: ImagesUploader){
        // maxNum caps how many images can be selected; the picker reports back through
        // onImagesPicked, since this activity is its listener.
        multiImagesLoader = param
        ImagePicker.Builder()
                .maxPictureNumber(maxNum)
                .openCamera(true)
                .build()
                .show(supportFragmentManager,"imagepicker")
    }

    /**当选择到图片之后返回的处理*/
    override fun onImagesPicked(imgPaths: MutableList<String>?, selectedDir: String?) {
        log("imagePaths=${Gson().toJson(imgPaths)}, selectedDir=$selectedDir","xxtt")
        // Every picked path goes into one request; selectedDir is only logged.
        upLoadImgsToSys(imgPaths)
    }

    /**
     * 调用系统相机拍摄图片
     * */
    protected fun getPhotoFromCamera() {
        // The file is named by the current time in milliseconds, for example 1700000000000.jpg,
        // inside ls_img on external storage.
        val dirPath = Environment.getExternalStorageDirectory().toString() + "/ls_img"
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        cameraFile = File(dir, fileName)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val values = ContentValues(1)
        // The file path is registered with MediaStore and the returned URI is passed as
        // EXTRA_OUTPUT, so the camera writes there; onActivityResult later finds the photo through
        // cameraFile.
        values.put(MediaStore.Images.Media.DATA, cameraFile!!.absolutePath)
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    /**
     * 裁剪图片
     * @param uri 要裁剪的图片路径
     * @param width 裁剪宽度
     * @param height 裁剪高度
     */
    fun startPhotoZoom(uri: Uri?, width: Int, height: Int) {

        val dirPath = Environment.getExternalStorageDirectory().toString() + "/ls_img/"
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs() // 创建文件夹
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        // The source file moves to cameraFileOrigin and a fresh name becomes imagePath;
        // handleCropResult later replaces imagePath with the cropper's output path.
        cameraFileOrigin = cameraFile
        cameraFile = File(dir, fileName)
        imagePath = cameraFile!!.absolutePath
        Uri.fromFile(cameraFile)
        // The size check runs only when neither bound is 0. For example, with width 800 and height
        // 600, a 1024x500 image fails because 500 < 600, so a toast shows and no crop starts.
        if (width != 0 && height != 0) {
            try {
                // The full bitmap is decoded just to read its size; running out of memory aborts
                // with a toast, while an IOException is only logged and cropping goes on.
                val bitmap = MediaStore.Images.Media.getBitmap(application.contentResolver, uri)
                if (bitmap.width < width || bitmap.height < height) {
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

        // The cropper returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which
        // onActivityResult passes to handleCropResult.
        if (width == 0 && height == 0) {
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(200, 200).start(this)
        } else {
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(width, height)
                    .setAspectRatio(width, height).start(this)
        }
    }


    /**
     * 上传图片到服务器
     * */
    protected fun onCropResult(){
        // Nothing is uploaded when imageLoader is null, for example after a previous upload has
        // cleared it.
        imageLoader?.let {
            upLoadImgToSys(imagePath)

        }

    }

    fun handleCropResult(result: CropImageView.CropResult) {
        if (result.error == null) {
           // On success the crop output path replaces imagePath before the upload; on error the
           // toast appends the error message to the crop_fail text.
           imagePath = result.uri.path
            onCropResult()
        } else {
            toast(getString(R.string.crop_fail) + result.error.message)
        }
    }

    /**
     * 当页面关闭之后返回
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, camera or crop leaves width, height and imageLoader as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        // Gallery results carry a content URI in the intent, but camera results are found through
        // cameraFile, which Uri.fromFile turns into a file URI.
        var uri: Uri? = null
        if (requestCode == IMAGE_REQUEST_CODE) {
            uri = data?.data
            // Only with width and height both -1 and a URI present is the image uploaded as it is;
            // otherwise it goes to startPhotoZoom.
            if (width == -1 && height == -1 && uri != null) {
                imagePath = getRealFilePath(this, uri)
                onCropResult()

            } else {
                startPhotoZoom(uri, width, height)
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // If cameraFile is null, a camera result does nothing.
            cameraFile?.let{
                uri = Uri.fromFile(cameraFile)
                if (width == -1 && height == -1 && uri != null) {
                    imagePath = getRealFilePath(this, uri)
                    onCropResult()
                } else {
                    startPhotoZoom(uri, width, height)
                }
            }

        } else if (requestCode == RESULT_REQUEST_CODE) {
            onCropResult()
        }
        // Checked apart from the chain above; only RESULT_OK reaches handleCropResult.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                handleCropResult(result)
            }
        }

    }

    fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(uri, arrayOf<String>(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * 将图片上传到服务器，当图片选择结束后直接上传服务器
     * @param filePath 图片的路径
     * */
    fun upLoadImgToSys(filePath: String?){
        // The progress view shows on the main thread, the request runs on the IO dispatcher, and
        // await returns to the main thread for the callback.
        showProgressView()
        GlobalScope.launch(Dispatchers.Main){
            val result = async(Dispatchers.IO){
                // A path that decodes to no image fails the upload.
                val file = compressBmpToFile(filePath, 500)
                    ?: return@async BaseResult<FileUploadResult>(0, "Image decode error", null, false)
                // The multipart form has the image as part "file", plus module=sys and
                // moduleSub=jpg, and is posted to FILE_UPLOAD.
                val formbody = MultipartBody.Builder().setType(MultipartBody.FORM)
                val fileBody = file.asRequestBody("image/jpeg".toMediaType())
                formbody.addFormDataPart("file", file.name, fileBody)
                formbody.addFormDataPart("module","sys")
                formbody.addFormDataPart("moduleSub","jpg")
                val requestBody = formbody.build()
                val request = Request.Builder().url(FILE_UPLOAD).post(requestBody).build()
                val okHttpClient = OKHttpUtil.util.okHttpClient
                val jsonString = try {
                    // execute blocks, which is why it runs on the IO dispatcher; any exception
                    // becomes a failed BaseResult carrying its message.
                    okHttpClient.newCall(request).execute().body!!.string()
                }catch (e: Exception){
                    e.printStackTrace()
                    return@async BaseResult<FileUploadResult>(0, e.message ?: "Network error", null, false)
                }
                try {
                    // TypeToken keeps the generic type for Gson; a null parse result fails the
                    // cast and ends in the catch as a parse error.
                    val type = object : TypeToken<BaseResult<FileUploadResult>>(){}.type
                    Gson().fromJson<BaseResult<FileUploadResult>?>(jsonString, type) as BaseResult<FileUploadResult>
                }catch (e: Exception){
                    BaseResult<FileUploadResult>(0, e.message ?: "Parse json error", null, false)
                }
            }.await()

            hideProgressView()
            // Success passes fileUrl and filePath from the response; failure passes only the
            // message.
            if(result.result){
                imageLoader?.onUploadResult(true, result.data?.fileUrl, result.data?.filePath,null)

            }else{
                imageLoader?.onUploadResult(false, null, null, result.msg)
            }
            // State is reset and the camera and crop files are deleted whether the upload
            // succeeded or failed, so the next upload needs showImgSelectWindow again.
            width = -1
            height = -1
            imageLoader = null
            cameraFile?.delete()
            cameraFile = null
            cameraFileOrigin?.delete()
            cameraFileOrigin = null
        }
    }

    /**上传一组图片*/
    fun upLoadImgsToSys(filePaths: MutableList<String>?){
        showProgressView()
        GlobalScope.launch(Dispatchers.Main){
            val result = async(Dispatchers.IO){
                val formbody = MultipartBody.Builder().setType(MultipartBody.FORM)
                // Each path is sent as it is, without compression, as a "fileList" part; a null
                // list sends only the module fields.
                filePaths?.let {
                    for (filePath in it){
                        val file = File(filePath)
                        val fileBody = file.asRequestBody("image/jpeg".toMediaType())
                        formbody.addFormDataPart("fileList", file.name, fileBody)

                    }
                }

                formbody.addFormDataPart("module","sys")
                formbody.addFormDataPart("moduleSub","jpg")
                val requestBody = formbody.build()
                val request = Request.Builder().url(MULTI_FILE_UPLOAD).post(requestBody).build()
                val okHttpClient = OKHttpUtil.util.okHttpClient
                val jsonString = try {
                    okHttpClient.newCall(request).execute().body!!.string()
                }catch (e: Exception){
                    e.printStackTrace()
                    return@async BaseResult<List<FileUploadResult>>(0, e.message ?: "Network error", null, false)
                }
                try {
                    val type = object : TypeToken<BaseResult<List<FileUploadResult>>>(){}.type
                    Gson().fromJson<BaseResult<List<FileUploadResult>>?>(jsonString, type) as BaseResult<List<FileUploadResult>>
                }catch (e: Exception){
                    BaseResult<List<FileUploadResult>>(0, e.message ?: "Parse json error", null, false)
                }
            }.await()

            hideProgressView()
            // Only success reaches multiImagesLoader, with the list of results serialized to a
            // JSON string.
            if(result.result){
                multiImagesLoader?.onUploadResult(true, Gson().toJson(result.data))
            }
        }
    }

    /**
     * Re-encodes the image as JPEG, stepping quality down by 10 from 100 until the size in whole
     * KB is at most kbSize or quality reaches 0, then writes it to a file of the same name in the
     * cache folder, which it returns, so a picked gallery photo stays as it is. Integer division
     * means a 500 KB limit accepts up to 512,999 bytes (500 * 1024 + 1023). Returns null when
     * imagePath decodes to no image.
     */
    internal fun compressBmpToFile(imagePath: String?, kbSize: Int): File? {
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return null
        val baos = ByteArrayOutputStream()
        // Worst case is 11 encodes, at quality 100, 90, and so on down to 0, which is the last
        // tried even if the result is still too large.
        var options = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        while ((baos.toByteArray().size / 1024) > kbSize && options > 0) {    //循环判断如果压缩后图片是否大于kbSize,大于继续压缩
            baos.reset()
            options -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }
        val file = File(cacheDir, File(imagePath!!).name)
        // A failed write is only logged, and the file is still returned.
        try {
            val fos = FileOutputStream(file)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The bitmap is recycled only after its JPEG bytes have been written out.
        bitmap.recycle()
        return file
    }

    /**
     * Camera results from ImagePicker are not handled here.
     */
    override fun onCameraCallBack(imgPath: String?) {

    }
}
