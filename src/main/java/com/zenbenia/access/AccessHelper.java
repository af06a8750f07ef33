/*
 * Lazily creates one process-wide helper whose init probes a fixed list of public servers, keeps
 * the first address reported, and passes its ip and port to the native startup calls for the main,
 * quote and history-quote services. The fields addr and status are shared by init, the probe
 * callbacks and a main-thread Handler. Each init resets status to 10, and a selection adds one to
 * it. If no address is chosen within 15 seconds, or the probe reports error 1, a type 4 QuoteEvent
 * carrying status is posted on the default EventBus. The remaining public methods enable or
 * disable address-book entries of types 0, 10 and 20.
 */
package com.zenbenia.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.AddrInfo;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.database.AddressManager;
import com.zenbenia.database.codetable.CodeTable;
import com.star.mobile.StarApiAndroid;
import com.star.mobile.UnixJNI;

import entity.ServerAddr;

import org.greenrobot.eventbus.EventBus;

public class AccessHelper {

    private static AccessHelper instance;

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static AccessHelper getInstance() {
        if (instance == null) {
            synchronized (AccessHelper.class) {
                if (instance == null) {
                    instance = new AccessHelper();
                }
            }
        }
        return instance;
    }

    private Context appContext;
    /**
     * 当前连接的主服务器
     */
    private ServerAddr addr;
    private int startupId;
    /**
     * 地址库
     */
    private AddressManager database;
    /**
     * 当前状态
     * 启动时为 10, 每选中一个地址加 1
     */
    private int status;

    /**
     * Message 0 is the startup timeout. It clears any other queued 0 and reports status only while
     * no address is selected, so a timeout that fires after selection posts nothing.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                mainHandler.removeMessages(0);
                if (addr == null) {
                    sendStartupStatus();
                }
            }
            return false;
        }
    });

    private AccessHelper() {
    }

    /**
     * 启动access
     *
     * @param context   context
     * @param startupId startup id
     * @return 0 if startup began, 1 if an address is already selected
     */
    public int init(Context context, int startupId) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        appContext = context.getApplicationContext();
        this.startupId = startupId;
        database = new AddressManager(context);
        // CodeTable must be ready before probing, because the selection callback reads its update
        // code and the quote-start methods read its local-save flag.
        CodeTable.getInstance().init(context);
        // A repeated init after an address is chosen returns 1 without probing again, but the
        // context, startupId and database above have still been replaced.
        if (addr == null) {
            synchronized (this) {
                // Reset under the same lock that the selection callback uses for status += 1.
                status = 10;
            }
            startUpV1Access(AddressManager.DEFAULT_TYPE_0_ADDRESSES);
        } else {
            return 1;
        }

        return 0;
    }

    private void startUpV1Access(ServerAddr[] publicServers) {
        EsLog.d("AccessHelper","starUpV1Access onSelectAddr");
        // The addr == null guard under the lock means only the first non-null selection counts and
        // any later ones are ignored.
        new ServerProbe().select(publicServers, new ServerProbe.ProbeCallback() {
            @Override
            public void onSelected(ServerAddr selected) {
                synchronized (AccessHelper.this) {
                    if (selected != null && addr == null) {
                        // Cancels the pending 15-second timeout so no failure status is posted
                        // once an address is held. Example: status starts at 10, and the first
                        // selection makes it 11.
                        mainHandler.removeMessages(0);
                        status += 1;
                        EsLog.d("AccessHelper","starUpV1Access onSelectAddr: addr = " + selected.toString() + ", status = " + status);
                        addr = selected;
                        // 启动登陆
                        int updateCode = getUpdateCode();
                        String ip = selected.getIp();

                        // An ip containing a colon starts quote and history quote on that same
                        // host at the fixed ports below, then the main startup. Any other ip
                        // starts main first, then probes the address book for quote servers.
                        if (ip.contains(":")) {
                            int qt, hq;
                            qt = 55013;
                            hq = 55014;
                            UnixJNI.S_QuoteStartup(ip, qt);
                            UnixJNI.S_HisQuoteStartup(ip, hq);
                            StarApiAndroid.S_Startup(startupId, updateCode, ip, selected.getPort());
                        } else {
                            StarApiAndroid.S_Startup(startupId, updateCode, ip, selected.getPort());
                            startQuoteServers();
                            startHisQuoteServers();
                        }
                    }
                }
            }

            @Override
            public void onError(int error) {
                // Error 1 replaces the pending timeout with an immediate message 0, so status is
                // reported at once rather than after 15 seconds. Other codes only log and leave
                // the timeout running.
                if (error == 1) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.sendEmptyMessage(0);
                }
                EsLog.d("AccessHelper","starUpV1Access onSelectAddr: error = " + error + ", status = " + status);
            }
        });

        // Queued after select returns. If a selection was already delivered synchronously, this
        // timeout stays pending, and the addr == null check in the Handler keeps it from
        // reporting.
        mainHandler.sendEmptyMessageDelayed(0, 15000);
    }

    private void startQuoteServers() {
        // Does nothing unless the code table says code data is saved locally.
        if (! CodeTable.getInstance().getIsSaveCodeDataLocally()) {
            return ;
        }

        // Type 10 is the type written by setQuoteAddr and removeQuoteAddr.
        final ServerAddr[] addrs = database.getAddresses(10);
        new ServerProbe().select(addrs, new ServerProbe.ProbeCallback() {
            @Override
            public void onSelected(ServerAddr addr) {
                UnixJNI.S_QuoteStartup(addr.getIp(), addr.getPort());
            }

            @Override
            public void onError(int error) {
                // On probe failure, each non-null candidate is rewritten with its own fields and
                // the flag false, the same flag removeQuoteAddr passes.
                for (ServerAddr server : addrs) {
                    if (server != null) {
                        database.updateAddress(server.getIp(), server.getPort(), server.getType(), server.getName(), false);
                    }
                }
            }
        });
    }

    private void startHisQuoteServers() {
        if (! CodeTable.getInstance().getIsSaveCodeDataLocally()) {
            return ;
        }

        // Same flow as the quote path, using type 20 (the type of setHisQuoteAddr) and
        // history-quote startup.
        final ServerAddr[] addrs = database.getAddresses(20);
        new ServerProbe().select(addrs, new ServerProbe.ProbeCallback() {
            @Override
            public void onSelected(ServerAddr addr) {
                UnixJNI.S_HisQuoteStartup(addr.getIp(), addr.getPort());
            }

            @Override
            public void onError(int error) {
                for (ServerAddr server : addrs) {
                    if (server != null) {
                        database.updateAddress(server.getIp(), server.getPort(), server.getType(), server.getName(), false);
                    }
                }
            }
        });

    }

    private int getUpdateCode() {
        return CodeTable.getInstance().getUpdateCode();
    }

    private void sendStartupStatus() {
        // This is only called while addr is null, and status rises only when addr is set, so the
        // error code sent is the 10 set by init.
        QuoteEvent.Builder builder = new QuoteEvent.Builder(4);
        builder.setSrvChain(true);
        builder.setSrvErrorCode(status);
        EsLog.d("AccessHelper","start up status " + status);
        EventBus.getDefault().post(builder.buildEvent());
    }

    public void setDefaultAddr(AddrInfo addr) {
        // database stays null until init runs, so these setters are no-ops before then.
        if (database == null || addr == null) {
            return;
        }

        // Type 0 with an empty name. true enables the entry, and removeDefaultAddr passes false
        // for the same ip and port.
        database.updateAddress(addr.getIp(), addr.getPort(), 0, "", true);
    }

    /**
     * Unlike the AddrInfo setters, keeps the address's own type and name.
     */
    public void saveAddr(ServerAddr addr) {
        if (addr == null) {
            return;
        }
        database.updateAddress(addr.getIp(), addr.getPort(), addr.getType(), addr.getName(), true);
    }

    public void removeDefaultAddr(AddrInfo addr) {
        if (database == null || addr == null) {
            return;
        }
        database.updateAddress(addr.getIp(), addr.getPort(), 0, "", false);
    }

    public void setQuoteAddr(AddrInfo addr) {
        if (database == null || addr == null) {
            return;
        }

        // Type 10 entries are the candidates that startQuoteServers probes.
        database.updateAddress(addr.getIp(), addr.getPort(), 10, "", true);
    }

    public void removeQuoteAddr(AddrInfo addr) {
        if (database == null || addr == null) {
            return;
        }
        database.updateAddress(addr.getIp(), addr.getPort(), 10, "", false);
    }

    public void setHisQuoteAddr(AddrInfo addr) {
        if (database == null || addr == null) {
            return;
        }

        // Type 20 entries are the candidates that startHisQuoteServers probes.
        database.updateAddress(addr.getIp(), addr.getPort(), 20, "", true);
    }

    public void removeHisQuoteAddr(AddrInfo addr) {
        if (database == null || addr == null) {
            return;
        }
        database.updateAddress(addr.getIp(), addr.getPort(), 20, "", false);
    }

}
