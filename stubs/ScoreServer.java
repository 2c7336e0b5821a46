// A plain stand-in for the game's score server, which cannot be had here. It lets ScoreSubmitForm
// and GlobalScoreForm run on this machine: java's HTTP proxy settings (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT) send the game's own URLs to it, and it answers them by their path.
// Entries live in memory while it runs.
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler
{
    /** Each entry holds the submitted game, name, score, series, email and country, as sent. */
    final List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
    HttpServer server;

    /** Listens on this machine's loopback address; port 0 takes a free one. */
    ScoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/backend/", this);
        server.start();
    }

    int port()
    {
        return server.getAddress().getPort();
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String answer;
        int status = 200;
        if(path.equals("/backend/scoresubmission.asp"))
        {
            synchronized(entries)
            {
                entries.add(query);
            }
            System.out.println("score server: recorded " + query);
            answer = "OK";
        }
        else if(path.equals("/backend/globalhighscore.asp"))
            answer = top(query.get("game"), Integer.parseInt(query.get("top")));
        else
        {
            status = 404;
            answer = "not found";
        }
        // The scorecard reads each byte as one char, so the answer goes out in ISO-8859-1.
        byte[] body = answer.getBytes("ISO-8859-1");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The n highest scores of that game, highest first, as name and score joined by "~~"
     * ("Ann~~50~~Bob~~40"). Entries of every series count: it is one global scorecard.
     */
    String top(String game, int n)
    {
        List<Map<String, String>> ranked = new ArrayList<Map<String, String>>();
        synchronized(entries)
        {
            for(Map<String, String> entry : entries)
                if(entry.get("game").equals(game))
                    ranked.add(entry);
        }
        // Stable, so equal scores keep the order they came in.
        ranked.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < ranked.size() && i < n; i++)
        {
            if(i > 0)
                sb.append("~~");
            sb.append(ranked.get(i).get("name")).append("~~").append(ranked.get(i).get("score"));
        }
        return sb.toString();
    }

    static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException
    {
        Map<String, String> values = new HashMap<String, String>();
        if(rawQuery != null)
            for(String pair : rawQuery.split("&"))
            {
                int eq = pair.indexOf('=');
                if(eq > 0)
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return values;
    }

    public static void main(String[] args) throws IOException
    {
        ScoreServer s = new ScoreServer(Integer.parseInt(args[0]));
        System.out.println("score server: listening on 127.0.0.1:" + s.port());
    }
}
