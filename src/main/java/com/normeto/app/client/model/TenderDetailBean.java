/*
 * Builds the full detail of one tender from a "resultData" object: basic info, borrower identity,
 * uploaded materials and credit history. The constructor creates empty TenderBasicInfo,
 * TenderUserInfo2, TenderUserInfo3 and TenderBorrowLog objects, and getProject fills them in
 * place. Borrower info is read as a person first and as a company if that fails. Once that step
 * runs, exactly one of userInfo and userInfo3 ends up null. Materials are optional. A missing key
 * in basicInfo or borrowLog jumps to the outer catch, and the bean is returned as far as it was
 * filled.
 */
package com.normeto.app.client.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenderDetailBean {
	private static final String TAG = "TenderDetailBean";

	/**
	 * 未登录为ture或者false，登录则为用户名
	 */
	public String login;

	public TenderBasicInfo tenderBasicInfo;//投标基本信息
	public TenderUserInfo2 userInfo;
	public TenderUserInfo3 userInfo3;
	public String borrowContent;

	public String isCared;//是否被关注 0,1未关注
	public List<RelevantData> list=new ArrayList<RelevantData>();
	public TenderBorrowLog borrowLog;

	/**
	 * The sub-objects must exist before getProject runs, because it assigns their fields directly
	 * rather than creating them.
	 */
	public TenderDetailBean(){
		tenderBasicInfo = new TenderBasicInfo();
		userInfo = new TenderUserInfo2();
		userInfo3 = new TenderUserInfo3();
		borrowLog = new TenderBorrowLog();
	}

	public static TenderDetailBean getProject(JSONObject jsondata){
		// Logs the whole raw response under TAG before parsing.
		Log.d(TAG,"getProject:"+jsondata.toString());
        TenderDetailBean bean = new TenderDetailBean();
        try {
        	JSONObject jsonObject = jsondata.getJSONObject("resultData");

        	bean.login = jsonObject.getString("login");
        	bean.isCared = jsonObject.getString("isCared");
        	bean.borrowContent = jsonObject.getString("borrowContent");
        	JSONObject gjb=jsonObject.getJSONObject("basicInfo");
        	bean.tenderBasicInfo.id=gjb.getInt("id");
        	bean.tenderBasicInfo.userMoney = gjb.getString("userMoney");
        	bean.tenderBasicInfo.projectId = gjb.getString("projectId");
        	bean.tenderBasicInfo.refundMode=gjb.getString("refundMode");
        	bean.tenderBasicInfo.refundStyle=gjb.getString("refundStyle");
        	// A missing or non-numeric "progress" is ignored and leaves progress at 0.
        	try{
        		bean.tenderBasicInfo.progress = gjb.getDouble("progress");
        	}catch(Exception e){

        	}
        	bean.tenderBasicInfo.starttime=gjb.getString("starttime");
        	bean.tenderBasicInfo.residueTime=gjb.getString("residueTime");
        	bean.tenderBasicInfo.apr=gjb.getString("apr");
        	bean.tenderBasicInfo.borrow_type = gjb.getString("borrow_type");
        	bean.tenderBasicInfo.borrowAccount = gjb.getString("borrowAccount");
        	bean.tenderBasicInfo.borrowUse = gjb.getString("borrowUse");
        	bean.tenderBasicInfo.borrowPeriod = gjb.getString("borrowPeriod");
        	bean.tenderBasicInfo.titleName = gjb.getString("titleName");


        	//1 借款者, 2借款者公司
        	try {
        		// A personal record needs all five keys. If any of them is missing, or "userInfo"
        		// itself is, userInfo is set null and the same object is read again as a company
        		// record.
        		JSONObject gjbs=jsonObject.getJSONObject("userInfo");
    			bean.userInfo.username = gjbs.getString("username");
    			bean.userInfo.card_id = gjbs.getString("card_id");
    			bean.userInfo.realname = gjbs.getString("realname");
    			bean.userInfo.phone = gjbs.getString("phone");
    			bean.userInfo.sex = gjbs.getString("sex");
    			// Set null only after every personal field has been read, so only a successful
    			// personal parse clears userInfo3.
    			bean.userInfo3 = null;
			} catch (JSONException e) {
				bean.userInfo = null;
				// If the company read also fails, userInfo3 keeps whatever fields were set before
				// the failure, possibly none.
				try {
					JSONObject gjbss=jsonObject.getJSONObject("userInfo");
					bean.userInfo3.username = gjbss.getString("username");
					bean.userInfo3.card_id = gjbss.getString("card_id");
					bean.userInfo3.companyname = gjbss.getString("companyName");
					bean.userInfo3.companyType = gjbss.getString("companyType");
					bean.userInfo3.havingCar = gjbss.getString("havingCar");
					bean.userInfo3.housing = gjbss.getString("housing");
					bean.userInfo3.marry = gjbss.getString("marry");
					bean.userInfo3.office = gjbss.getString("office");
					bean.userInfo3.work_city = gjbss.getString("work_city");
				} catch (Exception e1) {
				}

			}


            try {
            	JSONArray js=jsonObject.getJSONArray("materials");
            	// Cleared first, so the list holds only this response's materials. A failure
            	// partway through the array keeps the earlier items and does not stop parsing of
            	// borrowLog.
            	bean.list.clear();
                for (int i = 0; i<js.length(); i++) {
                	RelevantData bean4=new RelevantData();
                    JSONObject object1 =js.getJSONObject(i);
                    bean4.addtime=object1.getString("addtime");
                    bean4.status=object1.getString("status");
                    bean4.type_name=object1.getString("type_name");
                    bean.list.add(bean4);
                }
			} catch (Exception e) {
			}

            //信用状况
        	JSONObject jsonObject2 = jsonObject.getJSONObject("borrowLog");
        	bean.borrowLog.borrowCount = jsonObject2.getString("borrowCount");
        	bean.borrowLog.successCount = jsonObject2.getString("successCount");
        	bean.borrowLog.repayYesCount = jsonObject2.getString("repayYesCount");
        	bean.borrowLog.lateCount = jsonObject2.getString("lateCount");
        	bean.borrowLog.seriousLateCount = jsonObject2.getString("seriousLateCount");
        	bean.borrowLog.lateAccount = jsonObject2.getString("lateAccount");
        	bean.borrowLog.repayWaitAccount = jsonObject2.getString("repayWaitAccount");
        	bean.borrowLog.tenderRecoverWait = jsonObject2.getString("tenderRecoverWait");
        	bean.borrowLog.borrowSuccessAccount = jsonObject2.getString("borrowSuccessAccount");
        	bean.borrowLog.tenderSuccessAccount = jsonObject2.getString("tenderSuccessAccount");


        } catch (JSONException e) {
            // Example: a basicInfo that lacks "titleName" skips the borrower, materials and
            // borrowLog steps, so userInfo and userInfo3 both stay as empty objects.
            e.printStackTrace();
        }
        return bean;
	}


}
