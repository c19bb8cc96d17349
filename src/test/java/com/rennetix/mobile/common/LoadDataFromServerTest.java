/*
 * Checks that LoadDataFromServer.doget returns "" for a path the test backend does not serve, and
 * also when nothing listens on the port.
 */
package com.rennetix.mobile.common;

import static org.junit.Assert.assertEquals;

import com.rennetix.host.Host;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadDataFromServerTest {

	@Test
	public void failuresGiveEmptyText() throws Exception {
		assertEquals("", LoadDataFromServer.doget(Host.backend().address() + "/nothing/here"));
		// Binding port 0 and closing the socket at once yields a local port that is now free, so
		// the request is refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		assertEquals("", LoadDataFromServer.doget("http://127.0.0.1:" + socket.getLocalPort() + "/app/version"));
	}
}
