package com.syronix.spi.service.config;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Where the app's server and web pages are. */
public interface ConfigService extends AbsServiceProvider {
    /** The server's base url, without a trailing '/'. */
    String getHost();

    /** A page path made into a full url on the host; full urls and app schemes stay as they are. */
    String getWebViewUrl(String path);
}
