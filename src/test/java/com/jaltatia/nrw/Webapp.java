/*
 * Runs the webapp in an embedded Jetty server and drives it over HTTP the way its pages are used
 * from a browser. copy builds the folder that the constructor takes, and start must run before
 * get, post, upload, next, back or signIn, because start sets the base URL that they all build on;
 * stop ends the server. next and back post the navigation fields and then follow the script
 * redirects that progress pages print, so each returns the page finally reached. session and
 * persistent read the files that the webapp writes under log/ in the copied folder.
 */
package com.jaltatia.nrw;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test harness: runs NRW in an embedded Jetty on a fresh copy of src/main/webapp
 * under target/, with its own classes and libraries in WEB-INF, and drives it as
 * a browser does.
 */
public class Webapp
{
    /**
     * Captures the target of a script redirect of the form document.location='...'; follow drops
     * the first four characters of the capture and sends the rest as a query.
     */
    private static final Pattern LOCATION = Pattern.compile("document\\.location='([^']*)'");

    /**
     * Copied webapp folder; file resolves every path against it, and the server is started on it.
     */
    private File m_dir;
    private Server m_server;
    /**
     * Set by start to the servlet path on the chosen local port; each request URL is this base
     * plus nrw.
     */
    private String m_base;

    /** A fresh copy of the webapp folder, named after the test. */
    public static File copy(String name) throws IOException
    {
        // An earlier copy is deleted first: walking in reverse order visits files before their
        // folders, so each folder is already empty when its own delete runs.
        Path dir = new File("target/webapps/" + name).toPath();
        if (Files.exists(dir)) {
            try (Stream<Path> old = Files.walk(dir)) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // Gives the layout a servlet container reads: the webapp sources at the root and the
        // compiled classes under WEB-INF/classes.
        copyTree(new File("src/main/webapp").toPath(), dir);
        copyTree(new File("target/classes").toPath(), dir.resolve("WEB-INF/classes"));
        Files.createDirectories(dir.resolve("WEB-INF/lib"));
        // Only class path entries whose file names start with velocity, commons or poi and end in
        // .jar are copied. No replace option is given, so two entries with the same file name make
        // the second copy throw.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            String jar = new File(entry).getName();
            if (jar.matches("(velocity|commons|poi).*\\.jar")) {
                Files.copy(new File(entry).toPath(), dir.resolve("WEB-INF/lib/" + jar));
            }
        }
        return dir.toFile();
    }

    /** Form fields prefix+n = value for n = from, from+step ... to. */
    public static String[] rows(String prefix, int from, int to, int step, String value)
    {
        // Two slots per field. For example, rows("rgn", 2, 20, 2, "1") counts (20-2)/2+1 = 10
        // fields in 20 slots: rgn2, 1, rgn4, 1 ... rgn20, 1. With from 1, to 4 and step 2 the
        // division gives 3/2+1 = 2, matching the loop's n = 1 and 3.
        String[] f = new String[((to - from) / step + 1) * 2];
        for (int n = from, i = 0; n <= to; n += step) {
            f[i++] = prefix + n;
            f[i++] = value;
        }
        return f;
    }

    /**
     * Copies every file and folder under from to the same relative path under to, overwriting
     * existing files. Files.walk lists a folder before its contents, so each target folder exists
     * before files are copied into it.
     */
    private static void copyTree(Path from, Path to) throws IOException
    {
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public Webapp(File dir)
    {
        m_dir = dir;
    }

    public File file(String path)
    {
        return new File(m_dir, path);
    }

    /** log/session.dat: the stored attributes and step statuses. */
    public Properties session() throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file("log/session.dat"))) {
            p.load(in);
        }
        return p;
    }

    /** log/persist_obj.dat: the persistent objects. */
    public Hashtable persistent() throws Exception
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file("log/persist_obj.dat")))) {
            return (Hashtable) in.readObject();
        }
    }

    public void start() throws Exception
    {
        m_server = new Server();
        ServerConnector connector = new ServerConnector(m_server);
        connector.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; getLocalPort gives the real number only after
        // the server has started, which is why the base URL is built last.
        connector.setPort(0);
        m_server.addConnector(connector);
        // The copied folder is served under the context path /nrw, which the base URL includes.
        WebAppContext context = new WebAppContext(m_dir.getAbsolutePath(), "/nrw");
        m_server.setHandler(context);
        m_server.start();
        m_base = "http://127.0.0.1:" + connector.getLocalPort() + "/nrw/servlet/";
    }

    public void stop() throws Exception
    {
        // A stop without a started server does nothing, so stop can run from finally even when
        // start failed.
        if (m_server != null) {
            m_server.stop();
        }
    }

    /** GET nrw with the given query string (may be empty). */
    public String get(String query) throws IOException
    {
        // An empty query requests bare nrw without a question mark.
        return read((HttpURLConnection) new URL(m_base + "nrw" + (query.isEmpty() ? "" : "?" + query)).openConnection());
    }

    /** POST url-encoded pairs name, value, name, value ... */
    public String post(String... pairs) throws IOException
    {
        StringBuilder body = new StringBuilder();
        // Names and values alternate, so an odd count throws on the last name. For example,
        // post("a", "x y") sends a=x+y, and no ampersand goes before the first pair.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8"))
                .append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(m_base + "nrw").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    /** POST one file as multipart/form-data to nrw?query, as the upload pages do. */
    public String upload(String query, String field, String fileName, byte[] data) throws IOException
    {
        // The fixed boundary is not searched for in data, so the uploaded bytes must not contain
        // it.
        String boundary = "----nrwTestBoundary";
        HttpURLConnection c = (HttpURLConnection) new URL(m_base + "nrw?" + query).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            // Headers are encoded as ISO-8859-1 so that each char becomes one byte; the file bytes
            // follow unchanged, and the closing boundary gets a leading CRLF.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
                + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/vnd.ms-excel\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        return read(c);
    }

    /** Follows the document.location redirects that Progress pages print; returns the last page. */
    public String follow(String page) throws IOException
    {
        // Each fetched page is scanned again, so a chain of redirects is followed until a page has
        // none; only the first match on each page is used.
        Matcher m = LOCATION.matcher(page);
        while (m.find()) {
            page = get(m.group(1).substring("nrw?".length()));
            m = LOCATION.matcher(page);
        }
        return page;
    }

    /** POSTs Continue from the content page with extra fields, then follows the redirects. */
    public String next(String... fields) throws IOException
    {
        // Navigation fields come first and the extra fields follow; for example, next("pwd",
        // "secret") posts pageType=primary&navigation=continue&pwd=secret.
        String[] pairs = new String[fields.length + 4];
        pairs[0] = "pageType";
        pairs[1] = "primary";
        pairs[2] = "navigation";
        pairs[3] = "continue";
        System.arraycopy(fields, 0, pairs, 4, fields.length);
        return follow(post(pairs));
    }

    /** Back, then the redirects. */
    public String back() throws IOException
    {
        return follow(post("pageType", "primary", "navigation", "back"));
    }

    /** Signs in with a password from a fresh visit and follows on to the page after the overview. */
    public String signIn() throws IOException
    {
        get("");
        // The empty GET comes first so that the session exists before the primary page is
        // requested; the first next posts the password and the second moves past the overview.
        follow(get("pageType=primary"));
        next("pwd", "secret");
        return next();
    }

    private static String read(HttpURLConnection c) throws IOException
    {
        // For status 400 and above the error stream is read, so error pages come back as text
        // instead of an exception. getErrorStream may return null, which the loop treats as an
        // empty body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            // Decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
