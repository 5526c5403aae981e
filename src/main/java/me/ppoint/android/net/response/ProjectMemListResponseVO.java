/*
 * Models a response whose result is a list of project members.
 */
package me.ppoint.android.net.response;

import java.util.ArrayList;

import me.ppoint.android.net.response.model.PinPointMemberPOJO;

public class ProjectMemListResponseVO extends BaseResponseVO {

	private ArrayList<PinPointMemberPOJO> result;

	public ArrayList<PinPointMemberPOJO> getResult() {
		return result;
	}

	public void setResult(ArrayList<PinPointMemberPOJO> result) {
		this.result = result;
	}

}
