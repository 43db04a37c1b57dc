/*
 * Supports a screen where a colleague applies to join a company: it loads the country list, sends
 * an SMS code, looks up an invite by mark code and submits the application. Each request goes
 * through Call with this view model's lifecycleOwner and reports back by posting to LiveData
 * fields, leaving failure text in errMsg. codeStatus is shared by the SMS request (1 or 2) and the
 * invite lookup (0 or a server code), so an observer must know which call it started. The country
 * list is cached as JSON under country_json and is fetched from the server only when that entry is
 * empty or cannot be read.
 */
package com.fentara.tinymall.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fentara.tinymall.entity.ApplicationResultEntity
import com.fentara.tinymall.entity.ColleagueInviteShareEntity
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.model.ColleagueModel
import com.fentara.tinymall.model.CommonModel
import org.valdarix.common.anno.AutoInject
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.db.KV
import org.valdarix.common.dsl.Call

/**
 * 同事申请入驻
 */
class ColleaguesApplicationVM:BaseViewModel() {
    @AutoInject
    val colleagueModel:ColleagueModel = ColleagueModel()

    @AutoInject
    val commonModel: CommonModel = CommonModel()

    val areaList = MutableLiveData<ArrayList<CountryEntity>>()

    val codeStatus =  MutableLiveData<Int>()
    /**
     * Holds the last failure message from any request; success never clears it, so it can still
     * hold text from an earlier call.
     */
    var errMsg:String ? = null

    //申请结果
    var applyResult = MutableLiveData<Int>()

    //记录邀请
    var checkColleagueData:ColleagueInviteShareEntity?= null
        /**
         * The accessors get JVM names because the default getCheckColleagueData and
         * setCheckColleagueData would clash with the explicit functions of the same names at the
         * end of the class.
         */
        @JvmName("checkColleagueData") get
        @JvmName("checkColleagueData") set

    fun getArea(){
        // cached country list; an empty string means nothing usable is stored
        var data = try {
            val bean = KV.getKVDao().get("country_json")
            // The subject is always String's class name, so only the String branch matches: data
            // becomes the stored string, or empty when there is no entry.
            when (String::class.java.name) {
                Boolean::class.javaObjectType.name -> {
                    bean?.boolValue ?: ""
                }

                String::class.java.name -> {
                    bean?.stringValue ?: ""
                }

                Int::class.javaObjectType.name -> {
                    bean?.intValue ?: ""
                }

                Float::class.javaObjectType.name -> {
                    bean?.floatValue ?: ""
                }

                Long::class.javaObjectType.name -> {
                    bean?.longValue ?: ""
                }

                ArrayList::class.java.name -> {
                    bean?.arrayList?: ""
                }

                ByteArray::class.java.name -> {
                    bean?.byteArray?: ""
                }
                else -> {
                    ""
                }
            }
        }catch (e:Exception){
            ""
        }

        if (data == ""){
            Call<ArrayList<CountryEntity>>(lifecycleOwner, this){
                api { commonModel.getArea() }
                success {
                    // Storing the JSON lets later calls take the parse branch instead of making a
                    // network request.
                    KV.put("country_json", Gson().toJson(it!!))
                    areaList.postValue(it)
                }
            }
        } else {
            // The cast holds because a non-empty data can only come from the String branch.
            val countryList: ArrayList<CountryEntity>? =
                Gson().fromJson(data as String, object : TypeToken<ArrayList<CountryEntity>>() {}.type)
            areaList.postValue(countryList)
        }
    }

    fun getCode(phone:String,countryNum:String){
        Call<String>(lifecycleOwner, this){
            api { commonModel.sendSmCode(phone,0,countryNum) }
            success {
                // 1 means the code was sent, and 2 means the request failed.
                codeStatus.postValue(1)
            }
            fail { _, _, msg ->
                errMsg = msg
                codeStatus.postValue(2)
            }
        }
    }


    fun applyJoinCompany(
        userId:String,
        markCode:String,
        phone:String,
        smsCode:String,
        countryNumber:String,
        orgId:String,
        mergeStatus:Int
    ) {
        Call<ApplicationResultEntity>(lifecycleOwner, this){
            api { colleagueModel.applyJoinCompany(userId, markCode, phone, smsCode,countryNumber, orgId, mergeStatus) }
            success {
                // Success posts the code carried in the result body, or null if there is no body;
                // failure posts the request's failure code instead.
                applyResult.postValue(it?.code)
            }
            fail { _, code, msg ->
                applyResult.postValue(code)
                errMsg = msg
            }
        }
    }

    fun getInviteByMarkCode(markCode: String) {
        Call<ColleagueInviteShareEntity>(lifecycleOwner, this){
            api {  colleagueModel.getInviteByMarkCode(markCode) }
            success {
                // 0 marks a found invite, and the invite is kept in checkColleagueData for later
                // reads.
                codeStatus.postValue(0)
                checkColleagueData = it
            }
            fail { _, code, msg ->
                codeStatus.postValue(code)
                errMsg = msg
            }
        }
    }

    fun getCheckColleagueData(): ColleagueInviteShareEntity? {
        return checkColleagueData
    }

    fun setCheckColleagueData(checkColleagueData: ColleagueInviteShareEntity?) {
        this.checkColleagueData = checkColleagueData
    }

}
