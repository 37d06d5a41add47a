/*
 * Parses a UrlResult with GsonUtil, feeds its JSON to PolymerUrls, and checks how getUrl builds
 * addresses. Type 3 resolves to api_url and type 5 to wap_url, each followed by ?ct= and, only
 * when ac is non-empty, &ac=. A String base is used as given. Types 1 and 2 return personal_url or
 * hongbao_url followed by the suffix.
 */
package com.dalsavia.base.communal.urlRequest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalsavia.base.communal.bean.UrlResult;
import com.dalsavia.base.communal.utils.various.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolymerUrlsTest {

    @Test
    public void urlsFollowTheSettingBases() {
        // A UrlResult with no fields set serializes to an empty JSON object.
        assertEquals("{}", new UrlResult().buildJson());

        UrlResult result = GsonUtil.GsonToBean("{\"api_url\":\"https://api.test/\",\"wap_url\":\"https://wap.test/\","
                + "\"personal_url\":\"https://user.test/center\",\"hongbao_url\":\"https://hb.test/\"}", UrlResult.class);
        PolymerUrls urls = PolymerUrls.getInstance();
        // init takes JSON text, so the bean goes through buildJson first.
        urls.init(result.buildJson());

        assertEquals("https://api.test/", urls.getBaseUrl(3));
        assertEquals("https://api.test/?ct=init", urls.getUrl(3, "init", ""));
        assertEquals("https://api.test/?ct=pay&ac=make_order", urls.getUrl(3, "pay", "make_order"));
        assertEquals("https://wap.test/?ct=wap&ac=alipay_transfer", urls.getUrl(5, "wap", "alipay_transfer"));
        assertEquals("https://other.test/?ct=api_url&ac=get_setting", urls.getUrl("https://other.test/", "api_url", "get_setting"));
        assertEquals("https://user.test/center", urls.getUrl(1, ""));
        assertEquals("https://hb.test/list", urls.getUrl(2, "list"));
    }
}
