package standin.http;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The HTTP stand-in's file server: GET /files/NAME answers the bytes of stubs/standin/files/NAME (the
 * folder can be moved with the system property standin.files), the files that the servers' answers point
 * at: report and statement PDFs, the upgrade's package, placeholder pictures. A name that is not there gets
 * HTTP 404.
 * Handlers whose answers name a file build its address with {@link #url(HttpStandin.Request, String)}.
 */
public final class FileHandlers {

    public static final String PATH = "/files/";
    public static final String DIR = "stubs/standin/files";

    private FileHandlers() {
    }

    /** One handler per file of the folder, so that a name not there is answered 404 like any unknown path. */
    static void registerAll() {
        File[] files = new File(System.getProperty("standin.files", DIR)).listFiles(File::isFile);
        for (File file : files == null ? new File[0] : files) {
            HttpStandin.register(PATH + file.getName(), request -> bytes(file.getName()));
        }
    }

    /** One file's bytes, for handlers that answer with a placeholder picture of the folder. */
    public static byte[] bytes(String name) throws HttpStandin.Failure {
        try {
            return Files.readAllBytes(new File(System.getProperty("standin.files", DIR), name).toPath());
        } catch (IOException e) {
            throw new HttpStandin.Failure(500, e.getMessage());
        }
    }

    /** The address of one served file, on this server as the request's client reaches it. */
    public static String url(HttpStandin.Request request, String name) {
        return "http://" + request.header("Host") + PATH + name;
    }
}
