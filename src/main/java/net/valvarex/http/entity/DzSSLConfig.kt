package net.valvarex.http.entity

// 默认ssl取值
data class DzSSLConfig (
    val pfxName: String = "", // 证书名称
    val keyStoreType: String = "", // 证书类型
    val rs1: String = "", // 加密rs1
    val rs2: String = "", // 加密rs2
    val protocol: String = "TLSv1.2", // 加密类型
    val sslParamLen: Int = 8 // 长度
)
