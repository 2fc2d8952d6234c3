package cn.com.pelrara.publicinspectegova

import cn.com.pelrara.cityserver.CityServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * The city server stand-in on this machine, started once for all tests on the port the build reserved:
 * the app's base URLs point at it through their system properties (pom.xml, surefire). Each test starts from the bundled cities data and may change its copy.
 */
object TestCityServer {
    private val bundled = File("stubs/cn/com/pelrara/cityserver/cities.json")
    val dataFile: File = File.createTempFile("cities", ".json")
    /** What the server hands out by path; a test may add files. */
    val files: File = createTempDir("city-files")
    val server: CityServer

    init {
        bundled.copyTo(dataFile, true)
        File("stubs/cn/com/pelrara/cityserver/files").copyRecursively(files, true)
        server = CityServer(dataFile.toPath(), files.toPath()).start(Integer.getInteger("cityServerPort"))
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
