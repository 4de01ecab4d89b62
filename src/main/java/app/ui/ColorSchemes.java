/*
 * Defines two fixed palettes, LightScheme and DarkScheme, each a CacheEntry built once when
 * ColorSchemes is first initialized. Every color goes to the CacheEntry constructor by position
 * alone, so an entry's role is set by where it stands in the list, and the two lists run in
 * parallel slot by slot. Most entries use the single-long form of ColorKt.Color, a packed ARGB
 * value written in decimal; a few use the four-int red, green, blue, alpha form with components
 * from 0 to 255.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Holds only the two shared palette constants; being abstract, it cannot be instantiated directly
 * and serves as a static holder.
 */
public abstract class ColorSchemes {
    /**
     * Inserting, removing or reordering one argument shifts every later slot and gives colors to
     * the wrong roles, so any change must be mirrored at the same position in DarkScheme. The
     * decimal longs match hex design values only after conversion, for example with
     * Long.toHexString. Color(149, 149, 148, 102) carries alpha 102 of 255, roughly 40 percent
     * opacity, while the later Color(255, 255, 255, 0) and Color(0, 0, 0, 0) have alpha 0 and are
     * fully transparent.
     */
    public static final CacheEntry LightScheme = new CacheEntry(ColorKt.Color(4294112498L), ColorKt.Color(4293455082L), ColorKt.Color(4292205528L),
            ColorKt.Color(4290561728L), ColorKt.Color(4282607185L), ColorKt.Color(4283133786L), ColorKt.Color(4282013511L),
            ColorKt.Color(4282013511L), ColorKt.Color(4283133786L), ColorKt.Color(4281617470L), ColorKt.Color(4279505940L),
            ColorKt.Color(4284703329L), ColorKt.Color(4286808704L), ColorKt.Color(4289374632L), ColorKt.Color(4294835709L),
            ColorKt.Color(4290558906L), ColorKt.Color(4292730333L), ColorKt.Color(4293322470L), ColorKt.Color(4292861919L),
            ColorKt.Color(4293914607L), ColorKt.Color(4294572537L), ColorKt.Color(4294769916L), ColorKt.Color(4292532696L),
            ColorKt.Color(4294967295L), ColorKt.Color(4294572537L), ColorKt.Color(4294835709L), ColorKt.Color(4294638330L),
            ColorKt.Color(149, 149, 148, 102), ColorKt.Color(4294967295L), ColorKt.Color(4279176460L), ColorKt.Color(4278716423L),
            ColorKt.Color(4278716423L), ColorKt.Color(255, 255, 255, 0), ColorKt.Color(0, 0, 0, 0), ColorKt.Color(4283275368L),
            ColorKt.Color(4293679958L), ColorKt.Color(4293820537L), ColorKt.Color(4294832880L), ColorKt.Color(4294832624L),
            ColorKt.Color(4294430409L), ColorKt.Color(4294092705L), ColorKt.Color(4282089961L), ColorKt.Color(4285971193L),
            ColorKt.Color(4293523198L), ColorKt.Color(4285971193L), ColorKt.Color(4290437884L), ColorKt.Color(4288204795L),
            ColorKt.Color(4283931502L), ColorKt.Color(4284854142L), ColorKt.Color(4293654512L), ColorKt.Color(4292735461L),
            ColorKt.Color(4289977794L), ColorKt.Color(4287680166L), ColorKt.Color(4293898305L), ColorKt.Color(4294498424L),
            ColorKt.Color(4294900712L), ColorKt.Color(4294832574L), ColorKt.Color(4294698691L), ColorKt.Color(4294498424L),
            ColorKt.Color(4289644730L), ColorKt.Color(4293193448L), ColorKt.Color(4293555333L), ColorKt.Color(4292924117L),
            ColorKt.Color(4292498839L), ColorKt.Color(4294305010L), ColorKt.Color(4292450234L), ColorKt.Color(4284505317L),
            ColorKt.Color(4293650941L), ColorKt.Color(4286611703L), ColorKt.Color(4294100551L), ColorKt.Color(4294833107L),
            ColorKt.Color(4293710976L), ColorKt.Color(4293560127L), ColorKt.Color(4294766816L), ColorKt.Color(4292579411L),
            ColorKt.Color(4283807142L), ColorKt.Color(4293129969L), ColorKt.Color(4285837737L), ColorKt.Color(4282355447L),
            ColorKt.Color(4292996605L), ColorKt.Color(4286823152L), ColorKt.Color(4287532184L), ColorKt.Color(4294046451L),
            ColorKt.Color(4290822087L), ColorKt.Color(4280297786L), ColorKt.Color(4293126383L), ColorKt.Color(4283061607L),
            ColorKt.Color(4290027257L), ColorKt.Color(4293649661L), ColorKt.Color(4292793596L), ColorKt.Color(4286362006L),
            ColorKt.Color(4293981170L), ColorKt.Color(4289188282L), ColorKt.Color(4286561146L), ColorKt.Color(4293194978L),
            ColorKt.Color(4289188512L));
    /**
     * Mirrors LightScheme position for position: the semi-transparent entry here is Color(8, 8, 7,
     * 178), alpha 178 of 255 or about 70 percent opacity, and the two alpha-0 entries sit in the
     * same slots as in LightScheme. Some long values repeat inside this list, such as 4288407219L,
     * so a search for one value can hit several roles; edit by position, not by value.
     */
    public static final CacheEntry DarkScheme = new CacheEntry(ColorKt.Color(4279510556L), ColorKt.Color(4279905825L), ColorKt.Color(4281555266L),
            ColorKt.Color(4282413908L), ColorKt.Color(4288407219L), ColorKt.Color(4283133786L), ColorKt.Color(4285779348L),
            ColorKt.Color(4288407219L), ColorKt.Color(4287554977L), ColorKt.Color(4288407219L), ColorKt.Color(4293717228L),
            ColorKt.Color(4284703329L), ColorKt.Color(4288387479L), ColorKt.Color(4283585106L), ColorKt.Color(4294835709L),
            ColorKt.Color(4284571995L), ColorKt.Color(4282927171L), ColorKt.Color(4280690214L), ColorKt.Color(4281413933L),
            ColorKt.Color(4280821800L), ColorKt.Color(4280098074L), ColorKt.Color(4279900439L), ColorKt.Color(4282071605L),
            ColorKt.Color(4279045388L), ColorKt.Color(4280295456L), ColorKt.Color(4279637522L), ColorKt.Color(4279440145L),
            ColorKt.Color(8, 8, 7, 178), ColorKt.Color(4279111182L), ColorKt.Color(4294967295L), ColorKt.Color(4293848811L),
            ColorKt.Color(4294309365L), ColorKt.Color(255, 255, 255, 0), ColorKt.Color(0, 0, 0, 0), ColorKt.Color(4287554977L),
            ColorKt.Color(4294921551L), ColorKt.Color(4292701526L), ColorKt.Color(4280749321L), ColorKt.Color(4282788649L),
            ColorKt.Color(4292699477L), ColorKt.Color(4294092705L), ColorKt.Color(4282089961L), ColorKt.Color(4285971193L),
            ColorKt.Color(4279575090L), ColorKt.Color(4281223011L), ColorKt.Color(4283535044L), ColorKt.Color(4285971193L),
            ColorKt.Color(4285779348L), ColorKt.Color(4287554977L), ColorKt.Color(4279510556L), ColorKt.Color(4279905825L),
            ColorKt.Color(4281555266L), ColorKt.Color(4282413908L), ColorKt.Color(4294618388L), ColorKt.Color(4294956646L),
            ColorKt.Color(4283056153L), ColorKt.Color(4283056159L), ColorKt.Color(4284894489L), ColorKt.Color(4294956646L),
            ColorKt.Color(4285779348L), ColorKt.Color(4279510556L), ColorKt.Color(4294732675L), ColorKt.Color(4280036906L),
            ColorKt.Color(4292498839L), ColorKt.Color(4283046961L), ColorKt.Color(4293235644L), ColorKt.Color(4284570861L),
            ColorKt.Color(4279506446L), ColorKt.Color(4286611711L), ColorKt.Color(4294624276L), ColorKt.Color(4283056176L),
            ColorKt.Color(4294038386L), ColorKt.Color(4294607141L), ColorKt.Color(4283043873L), ColorKt.Color(4293430341L),
            ColorKt.Color(4279548070L), ColorKt.Color(4280354830L), ColorKt.Color(4284461993L), ColorKt.Color(4278227199L),
            ColorKt.Color(4280357390L), ColorKt.Color(4285709557L), ColorKt.Color(4287532184L), ColorKt.Color(4279110924L),
            ColorKt.Color(4282335287L), ColorKt.Color(4280166715L), ColorKt.Color(4280096527L), ColorKt.Color(4282865001L),
            ColorKt.Color(4290354687L), ColorKt.Color(4279442190L), ColorKt.Color(4280232718L), ColorKt.Color(4285248404L),
            ColorKt.Color(4279241741L), ColorKt.Color(4288402360L), ColorKt.Color(4285250931L), ColorKt.Color(4292933088L),
            ColorKt.Color(4288402587L));
}
