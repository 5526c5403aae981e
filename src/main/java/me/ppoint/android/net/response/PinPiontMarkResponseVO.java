/*
 * Models a response whose result is a list of pinpoint marks.
 */
package me.ppoint.android.net.response;

import java.util.ArrayList;

import me.ppoint.android.net.response.model.PinPointMarkPOJO;

public class PinPiontMarkResponseVO extends BaseResponseVO {

	private ArrayList<PinPointMarkPOJO> result;

	public ArrayList<PinPointMarkPOJO> getResult() {
		return result;
	}

	public void setResult(ArrayList<PinPointMarkPOJO> result) {
		this.result = result;
	}

}
