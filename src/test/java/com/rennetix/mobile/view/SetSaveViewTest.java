/*
 * Saves two articles for one user id through HTTP_ONE_SAVE requests, then opens SetSaveView and
 * checks its list. It also checks that tapping an entry opens NewDetailView with that article's
 * aid and page URL.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.manage.NewInfo;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetSaveViewTest {
	@Test
	public void savedArticlesOfTheUserListedAndOpened() throws Exception {
		String host = Host.backend().address();
		String uid = "20249999000015";
		// The user id is stored before the page opens, and both saves below are made for that same
		// id.
		new ShareData(RuntimeEnvironment.getApplication()).putValue(Constants.LOGIN_USERID, uid);
		LoadDataFromServer.doget(Constants.HTTP_ONE_SAVE + "uid=" + uid + "&aid=1005");
		LoadDataFromServer.doget(Constants.HTTP_ONE_SAVE + "uid=" + uid + "&aid=2001");
		SetSaveView save = (SetSaveView) Host.open(new Intent(RuntimeEnvironment.getApplication(), SetSaveView.class));
		Host.settle();
		ListView list = (ListView) save.findViewById(R.id.list);
		// Two saves give four list entries. 1005 sits at position 2, while the later save, 2001,
		// is reached by a click on position 1.
		assertEquals(4, list.getCount());
		assertEquals("1005", ((NewInfo) list.getItemAtPosition(2)).getId());
		// performItemClick with a null view still reaches the item click listener for position 1.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(save).getNextStartedActivity();
		assertEquals(NewDetailView.class.getName(), detail.getComponent().getClassName());
		assertEquals("2001", detail.getStringExtra("aid"));
		assertEquals(host + "/page/article-2001.html", detail.getStringExtra("url"));
	}
}
