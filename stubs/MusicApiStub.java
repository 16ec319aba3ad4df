// Stand-in for the music API server that MusicApiService calls, which can't be had here.
// JDK only: java stubs/MusicApiStub.java [port]   (listens on 127.0.0.1, port 18080 by default)
// A small catalogue in code; search/song, geturl and lyric answer in the shape of LuoyueResponse
// and SongItem, and /audio/<id>.wav serves a short tone made by code for each song.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MusicApiStub {
    record Song(long id, String name, String singer, String lrc) {}

    static final Song[] SONGS = {
        new Song(1, "晨光", "林晓", "[00:00.00]晨光照进窗台\n[00:01.00]风吹过旧街\n[00:02.50]我们还在路上"),
        new Song(2, "夜航", "林晓", "[00:00.00]夜色里起航\n[00:01.20]星星为我点灯"),
        new Song(3, "海边的风", "周南", "[00:00.00]海边的风\n[00:01.50]带走了夏天"),
        new Song(4, "山谷回声", "陈默", "[00:00.00]对着山谷喊\n[00:01.00]回声轻轻回答"),
        new Song(5, "雨声", "白川", null), // instrumental: no lyric
    };

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : "18080";
        start(Integer.parseInt(port));
        System.out.println("MusicApiStub listening on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/music/tencent/search/song", ex -> {
            String word = query(ex).getOrDefault("word", "");
            StringBuilder list = new StringBuilder();
            for (Song s : SONGS) {
                if (!word.isEmpty() && (s.name.contains(word) || s.singer.contains(word))) {
                    list.append(list.length() == 0 ? "" : ",").append(json(s, null));
                }
            }
            reply(ex, list.length() == 0 ? null : "[" + list + "]");
        });
        server.createContext("/v2/music/tencent/geturl", ex -> {
            Song s = find(query(ex).get("id"));
            String host = ex.getRequestHeaders().getFirst("Host");
            reply(ex, s == null ? null : json(s, "http://" + host + "/audio/" + s.id + ".wav"));
        });
        server.createContext("/v2/music/tencent/lyric", ex -> {
            Song s = find(query(ex).get("id"));
            reply(ex, s == null ? null : s.lrc == null ? "{}" : "{\"lrc\":" + str(s.lrc) + "}");
        });
        server.createContext("/audio/", ex -> {
            String path = ex.getRequestURI().getPath();
            Song s = find(path.substring(path.lastIndexOf('/') + 1).replace(".wav", ""));
            if (s == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "audio/wav", wav(220 + 110 * s.id));
            }
        });
        server.start();
        return server;
    }

    static Song find(String id) {
        for (Song s : SONGS) {
            if (String.valueOf(s.id).equals(id)) return s;
        }
        return null;
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    static String json(Song s, String url) {
        return "{\"id\":" + s.id + ",\"name\":" + str(s.name) + ",\"singer\":" + str(s.singer)
            + (url == null ? "" : ",\"url\":" + str(url)) + "}";
    }

    static String str(String v) {
        return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    static void reply(HttpExchange ex, String data) throws IOException {
        String body = "{\"code\":200,\"data\":" + data + "}";
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Two seconds of a sine tone, 8 kHz mono 16-bit PCM in a WAV header. */
    static byte[] wav(double hz) {
        int rate = 8000, samples = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }
}
