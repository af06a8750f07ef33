package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A server address with its type, name and weight (table ADDRESS).
 */
@Entity(nameInDb = "ADDRESS")
public class ServerAddr {

    @Id(autoincrement = true)
    private Long id;
    private String ip;
    private int port;
    private int type;
    private String name;
    private int weight;

    public ServerAddr(Long id, String ip, int port, int type, String name, int weight) {
        this.id = id;
        this.ip = ip;
        this.port = port;
        this.type = type;
        this.name = name;
        this.weight = weight;
    }

    public ServerAddr() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public ServerAddr(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public ServerAddr(String ip, int port, int weight) {
        this(ip, port);
        this.weight = weight;
    }

    /**
     * Two addresses are the same server when ip and port match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerAddr)) {
            return false;
        }
        ServerAddr other = (ServerAddr) o;
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }

}
