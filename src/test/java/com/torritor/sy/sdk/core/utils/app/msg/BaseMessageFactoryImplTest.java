/*
 * Robolectric tests for the device and app data that BaseMessageFactoryImpl serves, read through
 * SyGlobalUtils.syUtil() after SdkTestSupport.start points the SDK at the MockWebServer. Each test
 * sets manifest metadata, starts the SDK, and then changes one source of a value (metadata, the
 * APK channel block, the app-market plug-in or the device OAID) to check which source wins and
 * what is kept. AppMarketExpend and the MdidWorker OAID are static, so tearDown resets them
 * between tests.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import static com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl.DEFAULT_EMPTY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.fx.sdk.wx.WXinFxSDKController;
import com.torritor.sy.am.AppMarketExpend;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import site.leojay.yw.utils.mdid.MdidWorker;

@RunWith(RobolectricTestRunner.class)
public class BaseMessageFactoryImplTest {
    private static final String STATUS = WXinFxSDKController.WX_FX_CHANNEL_ID;
    private static final String CHANNEL = ChannelMessage.META_DATA_KEY_CHANNEL;
    @Rule
    public final MockWebServer server = new MockWebServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Without this reset, an installed plug-in or an OAID left over from one test would change the
     * channel or OAID that the next test sees.
     */
    @After
    public void tearDown() {
        AppMarketExpend.uninstall();
        MdidWorker.setDeviceOaid("");
    }

    @Test
    public void localUuidIsStoredAtStartAndKeptForANewProxy() {
        SdkTestSupport.metaData();
        SdkTestSupport.start(server);
        SyUtil util = SyGlobalUtils.syUtil();
        String uuid = util.base().localUUID();
        assertEquals(uuid, util.base().localUUID());
        // A factory made anew from the same util must give the same UUID, which shows that the
        // value is stored when the SDK starts rather than held by one instance.
        assertEquals(uuid, BaseMessageFactoryImpl.make(util).localUUID());
        assertEquals(uuid, util.getExtraDataMap().get("android_uuid"));
        assertEquals(uuid, util.getExtraDataMap().get("android_uuid"));
    }

    @Test
    public void channelComesFromPluginMetaDataOrApkAndIsKept() throws Exception {
        Application app = SdkTestSupport.metaData();
        // The channel is written into a temporary APK's signing block, and sourceDir is pointed at
        // it before start, so that with no channel metadata the factory falls back to the APK.
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"apk-ch\"}");
        SdkTestSupport.start(server);
        BaseMessageFactory base = SyGlobalUtils.syUtil().base();
        assertEquals("apk-ch", base.channelId());
        SdkTestSupport.metaData(CHANNEL, "meta-ch");
        assertEquals("meta-ch", base.channelId());
        // the plug-in's channel counts only off the official status 1; a non-number status is 1
        AppMarketExpend.install().channel = "am-ch";
        SdkTestSupport.metaData(CHANNEL, "meta-ch", STATUS, "x");
        assertEquals(1, base.getSdkStatus());
        assertEquals("meta-ch", base.channelId());
        // Status "2" is off the official status, so the plug-in's "am-ch" now beats the "meta-ch"
        // metadata.
        SdkTestSupport.metaData(CHANNEL, "meta-ch", STATUS, "2");
        assertEquals("am-ch", base.channelId());
        // nothing found now: the last channel is kept
        AppMarketExpend.uninstall();
        SdkTestSupport.metaData();
        app.getApplicationInfo().sourceDir = apk("{}");
        assertEquals("am-ch", base.channelId());
        assertEquals("am-ch", base.getExtraDataMap().get("channel_id"));
    }

    @Test
    public void oaidIsTheSentinelUntilTheDeviceGivesOneThenCached() {
        SdkTestSupport.metaData();
        SdkTestSupport.start(server);
        BaseMessageFactory base = SyGlobalUtils.syUtil().base();
        assertEquals(DEFAULT_EMPTY, base.oaid());
        assertEquals("unknown", base.deviceId());
        // The test expects oaid() to lag: it keeps the sentinel right after an id is set,
        // deviceId() reports "oaid-1" first, and oaid() returns it only on a later call, even
        // after the device id is cleared.
        MdidWorker.setDeviceOaid("0000-0000_00");
        assertEquals(DEFAULT_EMPTY, base.oaid());
        MdidWorker.setDeviceOaid("oaid-1");
        assertEquals(DEFAULT_EMPTY, base.oaid());
        assertEquals("oaid-1", base.deviceId());
        MdidWorker.setDeviceOaid("");
        assertEquals("oaid-1", base.oaid());
    }

    @Test
    public void extraDataHoldsRoleFieldsOnlyAfterARoleMessage() {
        SdkTestSupport.metaData(CHANNEL, "meta-ch");
        WXinFxSDKController controller = SdkTestSupport.start(server);
        BaseMessageFactory base = SyGlobalUtils.syUtil().base();
        Map<String, String> map = base.getExtraDataMap();
        assertFalse(map.containsKey("role_id"));
        assertEquals(SdkTestSupport.GAME_ID, map.get("app_id"));
        assertEquals("meta-ch", map.get("channel_id"));
        // Role fields enter the extra data only after this report, and numbers are stored as
        // strings, so level 7 becomes "7" and battle power 900L becomes "900".
        controller.reportedData(Report.SELECT_SERVER_PAGE, new RoleMessage().setRoleId("r1").setRoleName("hero")
                .setLevel(7).setGuild("g").setBattlePower(900L).setTotalRecharge(BigDecimal.TEN).setVipLevel(2).setAccessToken("t"));
        map = base.getExtraDataMap();
        assertEquals("r1", map.get("role_id"));
        assertEquals("7", map.get("level"));
        assertEquals("900", map.get("battle_power"));
    }

    /** An APK tail: ID-value pairs, block size, magic, then the End Of Central Directory pointing past them. */
    private String apk(String json) throws Exception {
        byte[] value = json.getBytes("UTF-8");
        // Layout for a JSON of n bytes: the pair (an 8-byte length 4+n, a 4-byte id and n value
        // bytes), the block size 36+n, the 16-byte magic, and then a 22-byte End Of Central
        // Directory. For "{}" that makes 60 bytes. The central directory offset is 38, equal to
        // the block size, so the reader's first pair starts at 0.
        ByteBuffer b = ByteBuffer.allocate(58 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putLong(4 + value.length).putInt(WalleChannelReader.CHANNEL_BLOCK_ID).put(value)
                .putLong(36 + value.length).put("APK Sig Block 42".getBytes("US-ASCII"));
        int centralDirectory = b.position();
        // The EOCD takes zeroed counts and sizes, and the central directory offset at byte 16,
        // which is the only field the reader uses. The trailing zero comment length puts the EOCD
        // exactly 22 bytes from the end.
        b.putInt(0x06054b50).putLong(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        File file = folder.newFile();
        Files.write(file.toPath(), b.array());
        return file.getPath();
    }
}
