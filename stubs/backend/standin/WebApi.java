package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The H5 pages the web screens open (the help page of MainFragment's ll_help, the explanation of
 * GsProductListActivity), as plain pages of the help entries in the state, and the backend path
 * those pages ask through the bridge's HttpRequest.
 */
public class WebApi {

    public static void register(final Backend b) {
        // http://resource.../mnt/#/qa: the fragment stays in the WebView, the path is "/mnt/".
        b.raw("/mnt/", req -> new Backend.Raw("text/html;charset=utf-8", page(b, "qa", "使用帮助")));
        b.raw("/mnt/explain", req -> new Backend.Raw("text/html;charset=utf-8", page(b, "explain", "解释说明")));
        // The pages' search: {page, searchKey} gives the page's entries whose question or answer
        // holds the key.
        b.on("/mnt/h5/qa/list", req -> entries(b, req.str("page"), req.str("searchKey")));
    }

    static JsonArray entries(Backend b, String page, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.list("helpEntries")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("page").getAsString().equals(page)
                    && (entry.get("question").getAsString().contains(key) || entry.get("answer").getAsString().contains(key))) {
                out.add(entry);
            }
        }
        return out;
    }

    static String page(Backend b, String page, String title) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><input id=\"key\" placeholder=\"搜索\"><button onclick=\"search()\">搜索</button>"
                + "<div id=\"list\">");
        for (JsonElement e : entries(b, page, "")) {
            html.append(entry(e.getAsJsonObject().get("question").getAsString(), e.getAsJsonObject().get("answer").getAsString()));
        }
        return html.append("</div><button onclick=\"JSBridge.callHandler('BackToNativePage',{page:'home'})\">返回首页</button>")
                .append("<script>")
                .append("function item(q,a){return '<details><summary>'+q+'</summary><p>'+a+'</p></details>';}")
                .append("function search(){JSBridge.callHandler('HttpRequest',{url:'/mnt/h5/qa/list',data:{page:'").append(page)
                .append("',searchKey:document.getElementById('key').value}},function(r){var m=r.response&&r.response.model||[];")
                .append("document.getElementById('list').innerHTML=m.map(function(e){return item(e.question,e.answer);}).join('');});}")
                .append("document.addEventListener('JSBridgeReady',function(){JSBridge.callHandler('log','").append(page).append(" ready');});")
                .append("var f=document.createElement('iframe');f.style.display='none';f.src='gs-bridge://__BRIDGE_LOADED__';")
                .append("document.documentElement.appendChild(f);</script></body></html>").toString();
    }

    private static String entry(String question, String answer) {
        return "<details><summary>" + question + "</summary><p>" + answer + "</p></details>";
    }
}
