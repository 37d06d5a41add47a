package stubs.net.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stands in for the JDK's https handler (found through -Djava.protocol.handler.pkgs=stubs.net): every https URL
 * is opened as plain http to the same host and file, so with http.proxyHost/http.proxyPort set it reaches the local
 * stand-in server (stubs.platform.PlatformStub) whatever host it names. Nothing leaves the machine. An empty path
 * ("https://host?a=1") is sent as "/", as the JDK itself does when it talks to the host directly.
 */
public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        String file = u.getFile().startsWith("?") ? "/" + u.getFile() : u.getFile();
        return new URL("http", u.getHost(), u.getPort(), file).openConnection();
    }
}
