/*
 * Looks up a typed barcode on the server and builds a ScanInfo from the answer's code, message,
 * detailUrl and imageUrl. A product that was found is written to history before the callback runs.
 */
package com.fenvivia.android.main.task;

import android.app.Activity;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.main.common.UrlConstants;
import com.fenvivia.android.main.database.HistoryDao;
import com.fenvivia.android.main.model.ScanInfo;

import org.json.JSONObject;

/**
 * 条码查询: asks the server about a barcode; the callback gets a ScanInfo with the product's
 * detail page and image. A found product is saved to history.
 */
public final class BarCodeQueryTask extends ServerRequest {

	private final String code;

	public BarCodeQueryTask(Activity activity, String code, ResultCallback callback) {
		super(activity, UrlConstants.barCodeQueryUrl, callback, "code", code);
		this.code = code;
		// The task starts as soon as it is built, so callers only construct it. The code field is
		// set before execute(), so parse() on the background thread always sees it.
		execute();
	}

	@Override
	protected final Object parse(JSONObject json) {
		ScanInfo scanInfo = new ScanInfo();
		scanInfo.setResponse(itemInfo(json));
		scanInfo.setContent(code);
		scanInfo.setCodeType("barcode");
		scanInfo.setDetailPageUrl(json.optString("detailUrl", null));
		scanInfo.setImagePath(json.optString("imageUrl", null));
		scanInfo.setTimestamp(System.currentTimeMillis());
		// Only code 100 is saved. An answer without a code gives a null response and is never
		// stored, like a lookup the server answers with any other code.
		if (scanInfo.getResponse() != null && scanInfo.getResponse().getCode() == 100) {
			HistoryDao.save(scanInfo);
		}
		return scanInfo;
	}
}
