package cn.com.pelrara.publicinspectegova

import cn.com.pelrara.cityserver.CityServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Paths

/**
 * The city server stand-in on this machine, started once for all tests: the app's base URLs point at it
 * through their system properties. Each test starts from the bundled cities data and may change its copy.
 */
object TestCityServer {
    private val bundled = File("stubs/cn/com/pelrara/cityserver/cities.json")
    val dataFile: File = File.createTempFile("cities", ".json")
    val server: CityServer

    init {
        bundled.copyTo(dataFile, true)
        server = CityServer(dataFile.toPath(), Paths.get("stubs/cn/com/pelrara/cityserver/files")).start(0)
        System.setProperty("apiBaseUrl", server.baseUrl + "/MobileInspectServer/")
        System.setProperty("publicBaseUrl", server.baseUrl + "/PublicServer/")
        System.setProperty("mediaBaseUrl", server.baseUrl + "/MediaRoot/")
    }

    /** Back to the bundled data, then the test's changes to it. */
    fun serve(change: (JsonObject) -> Unit = {}) {
        val data = JsonParser.parseString(bundled.readText()).asJsonObject
        change(data)
        dataFile.writeText(data.toString())
    }

    fun city(data: JsonObject, code: Int): JsonObject =
            data.getAsJsonArray("cities").map { it.asJsonObject }.first { it.get("cc").asInt == code }
}
