/*
 * Tests ChannelManage.getNewChannel, which takes the channel list stored under
 * status_NEW_defaultChannels or a built-in list of eight, then keeps the entries whose select
 * matches, or all of them for a null select. names() joins each kept channel's name and id into
 * one string.
 */
package com.rennetix.mobile.manage;

import static org.junit.Assert.assertEquals;

import com.rennetix.mobile.util.ShareData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelManageTest {
	private String names(ShareData shareData, String select) {
		String s = "";
		List<ChannelItem> items = ChannelManage.getManage().getNewChannel(shareData, select);
		for (ChannelItem item : items) {
			s += item.getName() + item.getId();
		}
		return s;
	}

	@Test
	public void storedListOrDefaultFilteredBySelect() {
		ShareData shareData = new ShareData(RuntimeEnvironment.getApplication());
		assertEquals("要闻1证券2视频3公司4国际5消费6", names(shareData, "1"));
		assertEquals("要闻1证券2视频3公司4国际5消费6科技7节目8", names(shareData, null));
		// An empty stored array also falls back to the built-in list, whose last two entries are
		// the ones with select 0.
		shareData.putValue(ChannelManage.status_NEW_defaultChannels, "[]");
		assertEquals("科技7节目8", names(shareData, "0"));
		shareData.putValue(ChannelManage.status_NEW_defaultChannels,
				"[{'id':7,'order':1,'select':1,'name':'科技'},{'id':2,'order':2,'select':0,'name':'证券'}]");
		assertEquals("科技7", names(shareData, "1"));
		assertEquals("科技7证券2", names(shareData, null));
	}
}
