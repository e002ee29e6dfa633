/*
 * Holds JavaScript snippets, each written as a javascript: URL that defines getLinkDownload and
 * calls it at once, for running inside a loaded page. The scripts find video links in the page's
 * DOM. They then either call methods on a global object named app with each link right away, or
 * attach onclick handlers that make that call on a tap. Each body runs inside try/catch, so a DOM
 * or parse error stops the script quietly instead of surfacing.
 */
package unnamed;

public class JsScripts {
    /**
     * Keeps only the src of the last video element, since each loop pass overwrites videoLink. It
     * then gives the parent of every anchor with role="button" an onclick calling app.processVideo
     * with that one link.
     */
    public static String videoSourceScript =
            "javascript:function getLinkDownload() {\n" +
                    "var videoLink;\n" +
                    "try{var items = document.getElementsByTagName(\"video\");\n" +
                    "for (i = 0; i < items.length; i++) { \n" +
                    "videoLink = items[i].getAttribute(\"src\");\n" +
                    "var classValueName = items[i].getAttribute(\"class\");\n" +
                    "}\n" +
                    "var links = document.getElementsByTagName(\"a\");\n" +
                    "for (i = 0; i < links.length; i++) { \n" +
                    " if (links[i].getAttribute(\"role\") == \"button\"){\n" +
                    "console.log('links[i].getAttribute: '+i);" +
                    "links[i].parentNode.setAttribute('onclick', \"app.processVideo('\"+videoLink+\"')\");\n" +
                    "}\n" +
                    "}\n" +
                    "}catch(e){}}\n" +
                    "getLinkDownload();";

    /**
     * Gives the element right after each video an onclick calling app.clicked with that video's
     * src. A video with no following sibling throws on setAttribute, which the catch logs, and the
     * remaining videos are skipped.
     */
    public static String videoSiblingScript =
            "javascript:function getLinkDownload() {\n" +
                    "try{var items = document.getElementsByTagName(\"video\");\n" +
                    "for (i = 0; i < items.length; i++) { \n" +
                    "var videoLink = items[i].getAttribute(\"src\");\n" +
                    "console.log('videoLink: '+videoLink);" +
                    "var imageElement = items[i].nextElementSibling;" +
                    "imageElement.setAttribute('onclick', \"app.clicked('\"+videoLink+\"')\");\n" +
                    "}\n" +
                    "}catch(e){console.log('catch e: '+ e.message);}}\n" +
                    "getLinkDownload();";

    /**
     * Calls app.clicked immediately, once per source element whose type is exactly video/mp4,
     * rather than waiting for a tap.
     */
    public static String sourceMp4Script =
            "javascript:function getLinkDownload() {\n" +
                    "try{var items = document.getElementsByTagName(\"source\");\n" +
                    "for (i = 0; i < items.length; i++) { \n" +
                    " if (items[ i ].getAttribute(\"type\") == \"video/mp4\"){\n" +
                    "var videoLink = items[i].getAttribute(\"src\");\n" +
                    "app.clicked(videoLink);\n" +
                    "}\n" +
                    "}\n" +
                    "}catch(e){}}\n" +
                    "getLinkDownload();";


    /**
     * Character-for-character the same script as sourceMp4Script.
     */
    public static String sourceMp4ScriptCopy =
            "javascript:function getLinkDownload() {\n" +
                    "try{var items = document.getElementsByTagName(\"source\");\n" +
                    "for (i = 0; i < items.length; i++) { \n" +
                    " if (items[ i ].getAttribute(\"type\") == \"video/mp4\"){\n" +
                    "var videoLink = items[i].getAttribute(\"src\");\n" +
                    "app.clicked(videoLink);\n" +
                    "}\n" +
                    "}\n" +
                    "}catch(e){}}\n" +
                    "getLinkDownload();";

    /**
     * Works in two passes. Divs with data-sigil "inlineVideo" get an onclick calling clickOnImage
     * with the src from their data-store JSON and their class; clickOnImage passes the link to
     * app.processVideo, mutes and removes the element with id mInlineVideoPlayer, and sets its
     * former parent's class. Anchors with data-store take the text after "src=" in their href (for
     * example, "x?src=abc" gives "abc") and set it as app.processVideo on the parent's onclick.
     * Their children move in front of them and the anchor is removed. The i-- is needed because
     * getElementsByTagName returns a live list, so each removal shifts the next anchor into index
     * i.
     */
    public static String inlineVideoScript =
            "javascript:function clickOnImage(link, classValueName){\n" +
                    "app.processVideo(link);\n" +
                    "var myElement = document.getElementById(\"mInlineVideoPlayer\");\n" +
                    "myElement.muted= true;" +
                    "var parent = myElement.parentNode; parent.removeChild(myElement);\n" +
                    "parent.setAttribute('class', classValueName);}\n" +
                    "function getLinkDownload() {\n" +
                    "try{var items = document.getElementsByTagName(\"div\");\n" +
                    "for (i = 0; i < items.length; i++) { \n" +
                    " if (items[ i ].getAttribute(\"data-sigil\") == \"inlineVideo\"){\n" +
                    "var classValueName = items[i].getAttribute(\"class\");\n" +
                    "var jsonString = items[i].getAttribute(\"data-store\");\n" +
                    "var obj = JSON && JSON.parse(jsonString) || $.parseJSON(jsonString);\n" +
                    "var videoLink = obj.src;\n" +
                    "var videoName = obj.videoID;\n" +
                    "items[i].setAttribute('onclick', \"clickOnImage('\"+videoLink+\"','\"+classValueName+\"')\");\n" +
                    "\n" +
                    "}\n" +
                    "}\n" +
                    "var links = document.getElementsByTagName(\"a\");\n" +
                    "for (i = 0; i < links.length; i++) { \n" +
                    " if (links[ i ].hasAttribute(\"data-store\")){\n" +
                    "var jsonString = links[i].getAttribute(\"data-store\");\n" +
                    "var obj = JSON && JSON.parse(jsonString) || $.parseJSON(jsonString);\n" +
                    "var videoName = obj.videoID;\n" +
                    "var videoLink = links[i].getAttribute(\"href\")+ \"\";\n" +
                    "var res = videoLink.split(\"src=\");\n" +
                    "var myLink = res[1];\n" +
                    "links[i].parentNode.setAttribute('onclick', \"app.processVideo('\"+myLink+\"')\");\n" +
                    "while (links[i].firstChild)\n" +
                    "{\n" +
                    "links[i].parentNode.insertBefore(links[i].firstChild,links[i]);\n" +
                    "}\n" +
                    "\n" +
                    "links[i].parentNode.removeChild(links[i]);\n" +
                    "i--;\n" +
                    "}\n" +
                    "}\n" +
                    "}catch(e){}}\n" +
                    "getLinkDownload();";
}
