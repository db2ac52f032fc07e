package com.galveto.lgbtmessenger.ui.start;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
    }

    @Test
    public void newUserGoesThroughSplashToTheLoginMethods() {
        host.launch();
        assertTrue(host.waitFor(LoginFacebookActivity.class, 15000));
    }

    @Test
    public void returningUserOpensMain() {
        AppFixture.signIn("+905551110001", "Deniz");
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
    }
}
