/*
 * Resolves once per process which backend profile the app talks to, then builds the full request
 * URLs from it. The constructor compares the app_name_package string resource with a series of
 * app_name_* resources. It copies the gate, platform, adapter, socket and share values from the
 * matching HttpConstant_* class, or from inline values in one branch. It then joins the fixed
 * paths declared below onto those bases. getInstance creates the single instance lazily, and
 * callers read the results through the getters.
 */
package com.renvevex.httpurl;

import android.content.Context;

import com.renvevex.capinfoutils.R;

public class HttpConstant {
    /**
     * Relative paths that the constructor appends to a base address: the paths are fixed at
     * compile time while the base varies by profile. This one has no leading slash and ends in
     * '?', and the gate bases end in a slash, so the two join into a single path.
     */
    public static final String HTTP_SELECTUSER = "ctree/MobileServer!getTree.action?";
    public static final String HTTP_QUIT = "/MainServlet?method=quitAll";
    public static final String HTTP_PUSH = "/MainServlet?method=allModuleList";
    public static final String HTTP_PUSHSUBMIT = "/SettingServlet?method=pushAuth";
    public static final String HTTP_UPDATE = "/SettingServlet?method=getVersion&version";
    public static final String HTTP_LOGS = "/UploadServlet?method=log&clientOs=andorid";
    public static final String HTTP_ACTIVATE = "/SettingServlet?method=activateUser";
    public static final String HTTP_STATE = "/SettingServlet?method=status";
    /**
     * Ends in an open userId= parameter, so a user id has to be appended to getPic() to form a
     * complete query.
     */
    public static final String HTTP_PIC = "/user/downloadUserHead.xhtml?userId=";
    public static final String HTTP_PHRASES = "/ProxyServlet?tempId=cf7565941a8140b19aa99ae76e0753c6";
    public static final String HTTP_FUNCTION = "/MainServlet?method=tags";
    public static final String HTTP_PERSONAL = "/SettingServlet?method=user";
    public static final String HTTP_PWD = "/SettingServlet?method=updatePassword";

    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static HttpConstant instance = null;

    /**
     * Creates the instance on the first call, using that call's context. Every later call returns
     * the same object whatever arguments it passes, so the profile picked first stays in force for
     * the rest of the process. The context must be non-null on the first call because the
     * constructor reads string resources from it; later calls never touch it.
     */
    public static HttpConstant getInstance(Context context, String appName) {
        if (instance == null) {
            instance = new HttpConstant(context, appName);
        }
        return instance;
    }

    /**
     * Each field starts empty, and every branch of the constructor overwrites all of them. After
     * construction, none holds the initial empty value.
     */
    private String gate = "";// 网关服务器地址
    private String platform = "";// 平台服务器地址
    private String adapter = "";// 适配器地址
    /**
     * The port is kept as text exactly as the profile gives it, so any numeric use needs parsing
     * first.
     */
    private String socket_server = "";
    private String socket_port = "";

    /**
     * Full request URLs, each built in the constructor from a base address plus one of the path
     * constants. Share is the exception: it is copied straight from the profile, not built from a
     * base and a path.
     */
    private String selectuser = "";
    private String quit = "";
    private String push = "";
    private String push_submit = "";
    private String update = "";
    private String logs = "";
    private String activate = "";
    private String state = "";
    private String pic = "";
    private String share = "";
    private String phrases = "";
    private String function = "";
    private String personal = "";
    private String pwd = "";

    /**
     * Tests app_name_package against each app_name_* resource in turn, ignoring case, and the
     * first equal one wins. If none matches, the _24 profile is used, the same values as the first
     * branch. The base fields must all be set before the derived URLs at the end are built,
     * because those concatenations read the fields at that moment.
     */
    private HttpConstant(Context context, String appName) {
        // For example, if app_name_package and app_name_bx resolve to the same text differing only
        // in letter case, this first test fails and the next one selects HttpConstant_BX.
        if (context.getString(R.string.app_name_package).equalsIgnoreCase(context.getString(R.string.app_name_24))) {
            setGate(HttpConstant_24.GATE_SERVER);
            setPlatform(HttpConstant_24.PLATFORM_SERVER);
            setAdapter(HttpConstant_24.ADAPTER_SERVER);
            setSocket_server(HttpConstant_24.SOCKET_HOST);
            setSocket_port(HttpConstant_24.SOCKET_PORT);
            setShare(HttpConstant_24.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_bx))) {
            setGate(HttpConstant_BX.GATE_SERVER);
            setPlatform(HttpConstant_BX.PLATFORM_SERVER);
            setAdapter(HttpConstant_BX.ADAPTER_SERVER);
            setSocket_server(HttpConstant_BX.SOCKET_HOST);
            setSocket_port(HttpConstant_BX.SOCKET_PORT);
            setShare(HttpConstant_BX.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_gov))) {
            setGate(HttpConstant_GOV.GATE_SERVER);
            setPlatform(HttpConstant_GOV.PLATFORM_SERVER);
            setAdapter(HttpConstant_GOV.ADAPTER_SERVER);
            setSocket_server(HttpConstant_GOV.SOCKET_HOST);
            setSocket_port(HttpConstant_GOV.SOCKET_PORT);
            setShare(HttpConstant_GOV.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_demo))) {
            //		演示版
            setGate(HttpConstant_DEMO.GATE_SERVER);
            setPlatform(HttpConstant_DEMO.PLATFORM_SERVER);
            setAdapter(HttpConstant_DEMO.ADAPTER_SERVER);
            setSocket_server(HttpConstant_DEMO.SOCKET_HOST);
            setSocket_port(HttpConstant_DEMO.SOCKET_PORT);
            setShare(HttpConstant_DEMO.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_yz))) {
            setGate(HttpConstant_YiZ.GATE_SERVER);
            setPlatform(HttpConstant_YiZ.PLATFORM_SERVER);
            setAdapter(HttpConstant_YiZ.ADAPTER_SERVER);
            setSocket_server(HttpConstant_YiZ.SOCKET_HOST);
            setSocket_port(HttpConstant_YiZ.SOCKET_PORT);
            setShare(HttpConstant_YiZ.HTTP_SHARE);
            setShare(HttpConstant_YiZ.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_yk))) {
            setGate(HttpConstant_YK.GATE_SERVER);
            setPlatform(HttpConstant_YK.PLATFORM_SERVER);
            setAdapter(HttpConstant_YK.ADAPTER_SERVER);
            setSocket_server(HttpConstant_YK.SOCKET_HOST);
            setSocket_port(HttpConstant_YK.SOCKET_PORT);
            setShare(HttpConstant_YK.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_hc))) {
            setGate(HttpConstant_HaiC.GATE_SERVER);
            setPlatform(HttpConstant_HaiC.PLATFORM_SERVER);
            setAdapter(HttpConstant_HaiC.ADAPTER_SERVER);
            setSocket_server(HttpConstant_HaiC.SOCKET_HOST);
            setSocket_port(HttpConstant_HaiC.SOCKET_PORT);
            setShare(HttpConstant_HaiC.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_sx))) {
            // This branch sets its values inline instead of reading a profile class. Gate,
            // platform, adapter and socket match HttpConstant_GOV, while share matches the value
            // in HttpConstant_24.
            setGate("http://203.0.113.10/");
            setPlatform("http://203.0.113.12/");
            setAdapter("http://203.0.113.11/");
            setSocket_server("203.0.113.11");
            setSocket_port("8022");
            setShare("http://pf.hubone.example/files/client/Android_");
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_hw))) {
            setGate(HttpConstant_HongW.GATE_SERVER);
            setPlatform(HttpConstant_HongW.PLATFORM_SERVER);
            setAdapter(HttpConstant_HongW.ADAPTER_SERVER);
            setSocket_server(HttpConstant_HongW.SOCKET_HOST);
            setSocket_port(HttpConstant_HongW.SOCKET_PORT);
            setShare(HttpConstant_HongW.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_lq))) {
            setGate(HttpConstant_LeiQ.GATE_SERVER);
            setPlatform(HttpConstant_LeiQ.PLATFORM_SERVER);
            setAdapter(HttpConstant_LeiQ.ADAPTER_SERVER);
            setSocket_server(HttpConstant_LeiQ.SOCKET_HOST);
            setSocket_port(HttpConstant_LeiQ.SOCKET_PORT);
            setShare(HttpConstant_LeiQ.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_nsx))) {
            setGate(HttpConstant_NSX.GATE_SERVER);
            setPlatform(HttpConstant_NSX.PLATFORM_SERVER);
            setAdapter(HttpConstant_NSX.ADAPTER_SERVER);
            setSocket_server(HttpConstant_NSX.SOCKET_HOST);
            setSocket_port(HttpConstant_NSX.SOCKET_PORT);
            setShare(HttpConstant_NSX.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_pj))) {
            setGate(HttpConstant_PJ.GATE_SERVER);
            setPlatform(HttpConstant_PJ.PLATFORM_SERVER);
            setAdapter(HttpConstant_PJ.ADAPTER_SERVER);
            setSocket_server(HttpConstant_PJ.SOCKET_HOST);
            setSocket_port(HttpConstant_PJ.SOCKET_PORT);
            setShare(HttpConstant_PJ.HTTP_SHARE);
        } else if (context.getString(R.string.app_name_package)
                .equalsIgnoreCase(context.getString(R.string.app_name_zxqy))) {
            setGate(HttpConstant_ZXQY.GATE_SERVER);
            setPlatform(HttpConstant_ZXQY.PLATFORM_SERVER);
            setAdapter(HttpConstant_ZXQY.ADAPTER_SERVER);
            setSocket_server(HttpConstant_ZXQY.SOCKET_HOST);
            setSocket_port(HttpConstant_ZXQY.SOCKET_PORT);
            setShare(HttpConstant_ZXQY.HTTP_SHARE);
        } else {
            //		默认配置
            setGate(HttpConstant_24.GATE_SERVER);
            setPlatform(HttpConstant_24.PLATFORM_SERVER);
            setAdapter(HttpConstant_24.ADAPTER_SERVER);
            setSocket_server(HttpConstant_24.SOCKET_HOST);
            setSocket_port(HttpConstant_24.SOCKET_PORT);
            setShare(HttpConstant_24.HTTP_SHARE);
        }


        //	网关请求
        setSelectuser(gate + HTTP_SELECTUSER);
        //	适配器请求
        setQuit(adapter + HTTP_QUIT);
        // Each adapter-based URL is a plain concatenation evaluated here. A later setAdapter call
        // leaves quit, push, update and the rest exactly as built.
        setPush(adapter + HTTP_PUSH);
        setPush_submit(adapter + HTTP_PUSHSUBMIT);
        setUpdate(adapter + HTTP_UPDATE);
        setLogs(adapter + HTTP_LOGS);
        setActivate(adapter + HTTP_ACTIVATE);
        setState(adapter + HTTP_STATE);
        //	平台请求
        setPic(platform + HTTP_PIC);
        // Only pic, just above, is built on the platform base; this URL and the next three use
        // adapter.
        setPhrases(adapter + HTTP_PHRASES);
        setFunction(adapter + HTTP_FUNCTION);
        setPersonal(adapter + HTTP_PERSONAL);
        setPwd(adapter + HTTP_PWD);
    }

    /**
     * Getters return the values fixed by the constructor unless a setter has since replaced them;
     * reading never triggers a rebuild.
     */
    public String getGate() {
        return gate;
    }

    /**
     * Replacing a base address changes only that field. URLs already derived from it, such as
     * selectuser, keep the old base.
     */
    public void setGate(final String server_gate) {
        this.gate = server_gate;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(final String server_platform) {
        this.platform = server_platform;
    }

    public String getAdapter() {
        return adapter;
    }

    public void setAdapter(final String server_adapter) {
        this.adapter = server_adapter;
    }

    public String getSocket_server() {
        return socket_server;
    }

    public void setSocket_server(final String socket_server) {
        this.socket_server = socket_server;
    }

    public String getSocket_port() {
        return socket_port;
    }

    public void setSocket_port(final String socket_port) {
        this.socket_port = socket_port;
    }

    /**
     * Full gateway URL for the user tree request. It ends in '?' so query parameters can be
     * appended directly.
     */
    public String getSelectuser() {
        return selectuser;
    }

    public void setSelectuser(final String http_selectuser) {
        this.selectuser = http_selectuser;
    }

    public String getQuit() {
        return quit;
    }

    public void setQuit(final String http_quit) {
        this.quit = http_quit;
    }

    public String getPush() {
        return push;
    }

    public void setPush(final String http_push) {
        this.push = http_push;
    }

    public String getPush_submit() {
        return push_submit;
    }

    public void setPush_submit(final String http_push_submit) {
        this.push_submit = http_push_submit;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(final String http_update) {
        this.update = http_update;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(final String http_logs) {
        this.logs = http_logs;
    }

    public String getActivate() {
        return activate;
    }

    public void setActivate(final String http_activate) {
        this.activate = http_activate;
    }

    public String getState() {
        return state;
    }

    public void setState(final String http_state) {
        this.state = http_state;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(final String pic) {
        this.pic = pic;
    }

    public String getShare() {
        return share;
    }

    public void setShare(final String share) {
        this.share = share;
    }

    public String getPhrases() {
        return phrases;
    }

    public void setPhrases(final String phrases) {
        this.phrases = phrases;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(final String function) {
        this.function = function;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(final String personal) {
        this.personal = personal;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(final String pwd) {
        this.pwd = pwd;
    }
}
