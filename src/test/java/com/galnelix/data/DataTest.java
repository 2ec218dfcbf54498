/*
 * Checks the data layer on its own: CommonDataInfo parsing of nested JSON and its survival through
 * save and restart, and NetDataDecode's success rule and messages. It also covers the listener's
 * error text for a server refusal and for an unreachable host, and the request signature.
 */
package com.galnelix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnelix.AppTestBase;
import com.galnelix.common.util.MD5Util;
import com.galnelix.net.ZwyDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import host.Host;

public class DataTest extends AppTestBase {

	@Test
	public void nestedValuesParseAndSurviveSaveAndLoad() {
		CommonDataInfo info = new CommonDataInfo(
				"{\"n\":2,\"z\":null,\"m\":{\"x\":\"y\"},\"l\":[{\"k\":\"v\"},7,{\"k\":\"w\"}]}");
		assertEquals("2", info.getString("n"));
		assertNull(info.getString("z"));
		assertEquals("y", info.getHashMapByKey("m").get("x"));
		// Typed getters give null when the value has another shape: a list asked for as a map, or
		// a map asked for as a list.
		assertNull(info.getHashMapByKey("l"));
		assertNull(info.getJSONArray("m"));
		assertEquals(0, new CommonDataInfo("not json").getHashMap().size());

		UserDataManager.getInstance().initUserData(info);
		UserDataManager.getInstance().save();
		restart();
		// doHttpStaff is expected to keep only the two object entries of the list, dropping the
		// bare number 7.
		List<CommonDataInfo> list = CommonDataInfo.doHttpStaff(UserDataManager.getInstance().mInfo.getJSONArray("l"));
		assertEquals(2, list.size());
		assertEquals("w", list.get(1).getString("k"));
	}

	@Test
	public void aReplyIsGoodOnlyWithResultCode200() {
		NetDataDecode ok = new NetDataDecode("{\"result_code\":\"200\",\"info\":{\"a\":\"b\"}}");
		assertTrue(ok.isLoadOk());
		assertEquals("b", ok.getDataInfo().getString("a"));
		NetDataDecode failed = new NetDataDecode("{\"result_code\":\"500\",\"info\":\"坏了\"}");
		assertFalse(failed.isLoadOk());
		assertEquals("坏了", failed.getMessage());
		assertEquals("操作失败，请检查网络后重试", new NetDataDecode("").getMessage());
	}

	@Test
	public void theListenerGetsTheServerErrorOrTheNetworkFailure() {
		final NetDataDecode[] got = new NetDataDecode[1];
		NetDataDecode.OnNetRequestListener listener = (decode, type, tag) -> got[0] = decode;
		NetDataDecode.loadDataPost(ZwyDefine.getUrl("store_app/none"), null, 1, listener);
		Host.settle();
		assertFalse(got[0].isLoadOk());
		assertEquals("接口不存在", got[0].getMessage());
		// Port 1 on loopback is expected to have nothing listening, so the request fails at the
		// network level rather than with a server reply.
		ZwyDefine.OFFICIAL_HOST = "http://127.0.0.1:1/";
		NetDataDecode.loadDataPost(ZwyDefine.getUrl(ZwyDefine.STORE_INFO), null, ZwyDefine.STORE_INFO, listener);
		Host.settle();
		assertEquals("操作失败，请检查完网络后重试", got[0].getMessage());
	}

	@Test
	public void signSortsByNameAndSkipsImgAndEmptyValues() throws Exception {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(Arrays.asList(
				new BasicNameValuePair("b", "2"), new BasicNameValuePair("img", "x"),
				new BasicNameValuePair("c", ""), new BasicNameValuePair("a", "1")));
		// For b=2, img=x, c="" and a=1, the names sort to a, b, c, img. c is skipped because it is
		// empty and img is skipped by name, which leaves "12" before the salt.
		assertEquals(MD5Util.getMD5String("12xiche_!@#$%^"), NetDataManager.getSignString(params));
		assertEquals("927aab55e540b81bb6bcfa7f5f9bad2a", MD5Util.getMD5String("12xiche_!@#$%^"));
	}
}
