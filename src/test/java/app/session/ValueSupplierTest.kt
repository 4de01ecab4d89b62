package app.session

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.unit.dp
import app.model.ArtifactAccessMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ValueSupplierTest {
    @Test
    fun shieldIconHasItsSizeAndAnEvenOddOutline() {
        val shield = ValueSupplier(12).invoke() as ImageVector
        assertEquals(16.dp, shield.defaultWidth)
        assertEquals(16f, shield.viewportHeight)
        val paths = (0 until shield.root.size).map { shield.root[it] as VectorPath }
        assertEquals(listOf(PathFillType.NonZero, PathFillType.NonZero, PathFillType.EvenOdd), paths.map { it.pathFillType })
        assertEquals(0xFF000000, (paths[0].fill as SolidColor).value.value.toLong() ushr 32)
    }

    @Test
    fun knownIdsGiveTheirValuesAndAnUnknownOneNull() {
        assertEquals(ArtifactAccessMode.VIEW_AND_SHARE, ValueSupplier(1).invoke())
        assertEquals("", ValueSupplier(21).invoke())
        assertNull(ValueSupplier(99).invoke())
    }
}
