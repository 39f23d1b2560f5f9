/*
 * Drives the WeCom module through UniAppHost, with the manager's singleton cleared before each
 * host start so every test begins unregistered. call returns the first callback result, or null
 * when the module never called back. Requests the module sends are read back from
 * WWAppStandIn.received, which holds the last object handed to it.
 */
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.wework.api.WWAppStandIn;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWMediaText;
import com.velrotor.wework.WeworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeCom module's calls, through the example host as the runtime joins them. */
@RunWith(RobolectricTestRunner.class)
public class WeworkModuleTest {
    /**
     * Image shared with the OCR tests.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAHklEQVR42mP49evXHQ0NIEJjMGAVhUpg1cQwkEYBACLUb+u7hTGeAAAAAElFTkSuQmCC";
    final UniAppHost host = new UniAppHost();

    @Before
    public void start() throws Exception {
        // The manager is a process singleton; each test is a new app.
        Field instance = WeworkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // This must come before host.start, whose app hook runs against the manager.
        instance.set(null, null);
        host.print = false;
        host.start();
    }

    Object call(String json) throws Exception {
        List<Object> results = host.call(JSON.parseObject(json));
        // Null stands for no callback at all, as when sharing without WeCom installed.
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void appCallsFollowWhetherWeComIsInstalled() throws Exception {
        // host.start marks WeCom installed, so the first check is true.
        assertEquals(true, call("{module:'wework',method:'isAppInstalled'}"));
        // openApp is called directly rather than through call, because the host's loop would take
        // the started launch intent off the queue before it could be checked.
        host.wework.openApp(host.printer("wework.openApp"));
        assertEquals(true, host.results.get(0));
        Intent launch = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.tencent.wework", launch.getComponent().getPackageName());
        // The wecomInstalled flag removes WeCom before this call, and it stays removed for the
        // calls after it.
        assertEquals(false, call("{module:'wework',method:'isAppInstalled',wecomInstalled:false}"));
        assertEquals(false, call("{module:'wework',method:'openApp'}"));
        assertNull(call("{module:'wework',method:'shareText',args:['hi']}"));
    }

    @Test
    public void authAnswersWithACodeAndTheCallersState() throws Exception {
        call("{module:'wework',method:'registerApp',args:['wwauth1','corp1','1000002']}");
        // registerApp must run first; its first two arguments reappear as sch and appId of the
        // auth request.
        JSONObject result = (JSONObject) call("{module:'wework',method:'auth',args:['s1']}");
        assertEquals(0, result.getIntValue("errCode"));
        assertFalse(result.getString("code").isEmpty());
        // The state passed to auth comes back unchanged in the answer.
        assertEquals("s1", result.getString("state"));
        WWAuthMessage.Req req = (WWAuthMessage.Req) WWAppStandIn.received;
        assertEquals("wwauth1", req.sch);
        assertEquals("corp1", req.appId);
    }

    @Test
    public void sharesReportWeComsAnswer() throws Exception {
        call("{module:'wework',method:'registerApp',args:['wwauth1','corp1','1000002']}");
        assertEquals(0, ((JSONObject) call("{module:'wework',method:'shareText',args:['hi']}")).getIntValue("errCode"));
        WWMediaText text = (WWMediaText) WWAppStandIn.received;
        assertEquals("Telrodex ERP", text.appName);
        assertEquals("wwauth1", text.schema);
        // Sharing an existing file succeeds, while an image at a missing path returns a non-zero
        // errCode.
        assertEquals(0, ((JSONObject) call("{module:'wework',method:'shareFile',args:['pom.xml','pom.xml']}")).getIntValue("errCode"));
        assertNotEquals(0, ((JSONObject) call("{module:'wework',method:'shareImage',args:['x.png','/no/x.png']}")).getIntValue("errCode"));
        assertEquals(0, ((JSONObject) call("{module:'wework',method:'shareLink',args:['t','https://example.com/','T','D']}")).getIntValue("errCode"));
    }

    @Test
    public void miniProgramCarriesItsImageAsJpegOrNoneWhenItIsNoImage() throws Exception {
        JSONObject result = (JSONObject) call("{module:'wework',method:'shareMiniProgram',args:[{title:'m',hdImageData:'" + PNG + "',quality:80}]}");
        assertEquals(0, result.getIntValue("errCode"));
        byte[] image = ((WWMediaMiniProgram) WWAppStandIn.received).hdImageData;
        // The image arrives as JPEG, first bytes 0xFF 0xD8, though PNG was given.
        assertTrue(image[0] == (byte) 0xFF && image[1] == (byte) 0xD8);
        // Text that decodes to no image leaves hdImageData null, yet the share still succeeds.
        result = (JSONObject) call("{module:'wework',method:'shareMiniProgram',args:[{title:'m',hdImageData:'not an image'}]}");
        assertEquals(0, result.getIntValue("errCode"));
        assertNull(((WWMediaMiniProgram) WWAppStandIn.received).hdImageData);
    }
}
