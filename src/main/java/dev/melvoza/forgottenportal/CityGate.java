package dev.melvoza.forgottenportal;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2424;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_5459;

/**
 * <p>Opens the ancient city's portal frame.</p>
 *
 * <p>The frame is located near the city, its outline is completed with
 * the frame block, its interior is cleared, and it is then lit as a
 * nether portal if it validates.</p>
 */
public final class CityGate {

    private CityGate() {}

    /**
     * Radius, in blocks, of the horizontal search for the ancient
     * portal frame around the city position.
     */
    private static final int RAYON = 40;

    /**
     * Half-size of the cube scanned around the first frame block found,
     * to collect the blocks of the frame for its analysis.
     */
    private static final int RAYON_PLAN = 24;

    /**
     * Below this number of frame blocks, the structure is not treated
     * as a gate.
     */
    private static final int CADRE_MINIMUM = 40;

    /** Search radius around a lit fire for a frame block. */
    private static final int PORTEE_FEU = 3;

    /**
     * Vertical tolerance around the reported depth of the city, used
     * when no structure start is found nearby.
     */
    private static final int MARGE_Y = 48;

    /** Result of an analysis: the shape of the found frame. */
    private record Cadre(
        int minX, int maxX,
        int minY, int maxY,
        int minZ, int maxZ,
        class_2350.class_2351 axe,
        int blocs
    ) {
        /** A position inside the frame, one block above its bottom, from which to light it. */
        class_2338 amorce() {
            // The frame is one block thick, so the coordinate across the axis stays at its
            // minimum. Only the width coordinate and the height step one block inward. Example: an
            // X-axis frame spanning x 10..15 and y 0..6 at z 5 gives (11, 1, 5), the bottom-left
            // interior cell.
            return new class_2338(
                axe == class_2350.class_2351.field_11048 ? minX + 1 : minX,
                minY + 1,
                axe == class_2350.class_2351.field_11051 ? minZ + 1 : minZ
            );
        }
    }

    /**
     * Prepares and lights the ancient gate.
     *
     * @return the portal rectangle of the ancient city's gate; empty if
     *         there is no recognizable gate or it does not validate.
     */
    public static Optional<class_5459.class_5460> ouvrir(class_3218 monde, class_2338 cite) {
        // Without a height band there is nothing to scan, so placing the return portal is left to
        // the game.
        int[] bornes = hauteurDeLaCite(monde, cite);
        if (bornes == null) {
            ForgottenPortal.LOGGER.warn(
                "[Forgotten Portal] no structure bounding box around {} - letting vanilla place the return portal.", cite);
            return Optional.empty();
        }

        class_2338 graine = chercherCadre(monde, cite, bornes[0], bornes[1]);
        if (graine == null) {
            ForgottenPortal.LOGGER.warn(
                "[Forgotten Portal] no reinforced deepslate within {} blocks of {} between y={} and y={} - "
                    + "letting vanilla place the return portal.",
                RAYON, cite, bornes[0], bornes[1]
            );
            return Optional.empty();
        }

        Cadre cadre = analyser(monde, graine);
        // analyser logs its own warning when it rejects the seed, so this branch stays silent.
        if (cadre == null) return Optional.empty();

        // Preparation runs before the portal check. Clearing keeps portal and fire blocks, so a
        // gate that is already open survives it and is found just below.
        preparer(monde, cadre);

        class_2338 amorce = cadre.amorce();
        // An open gate is returned as it is. Lighting is only tried when no portal block stands in
        // the column above the start position.
        Optional<class_5459.class_5460> deja = rectangleAutour(monde, amorce, cadre.axe());
        if (deja.isPresent()) {
            ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] the ancient city gate at {} was already open - using it.", amorce);
            return deja;
        }

        // Validation runs against the world as prepared above. An empty result means the completed
        // outline still does not form a portal for this axis, and nothing is placed.
        Optional<class_2424> nouvelle = class_2424.method_30485(monde, amorce, cadre.axe());
        if (nouvelle.isEmpty()) {
            ForgottenPortal.LOGGER.warn(
                "[Forgotten Portal] the frame at {} still does not validate "
                    + "(axis {}, {} frame blocks, {}x{}x{}) - not lighting anything.",
                amorce, cadre.axe(), cadre.blocs(),
                cadre.maxX() - cadre.minX() + 1,
                cadre.maxY() - cadre.minY() + 1,
                cadre.maxZ() - cadre.minZ() + 1
            );
            return Optional.empty();
        }

        nouvelle.get().method_10363(monde);
        ForgottenPortal.LOGGER.info(
            "[Forgotten Portal] opened the ancient city gate at {} (axis {}). "
                + "It stays open: this city is now a station.",
            amorce, cadre.axe()
        );
        // The rectangle is read back from the world, so this branch and the already-open branch
        // return the same kind of result.
        return rectangleAutour(monde, amorce, cadre.axe());
    }

    // ------------------------------------------------------------------
    // Fire against the gate: preparation only.
    // ------------------------------------------------------------------

    /**
     * Prepares a gate the player lit a fire against.
     *
     * <p>No portal block is created here: a frame block is looked for
     * within {@value #PORTEE_FEU} blocks of the fire, the frame is
     * analysed, its outline completed and its interior cleared.</p>
     *
     * @param feu position of the fire.
     */
    public static void preparerAutourDuFeu(class_3218 monde, class_2338 feu) {
        class_2338 graine = null;
        class_2338.class_2339 p = new class_2338.class_2339();
        // The label lets the first match leave all three loops at once. The cube is 7 blocks wide
        // (343 positions), and the first match in x, then y, then z order becomes the seed.
        scan:
        for (int dx = -PORTEE_FEU; dx <= PORTEE_FEU; dx++) {
            for (int dy = -PORTEE_FEU; dy <= PORTEE_FEU; dy++) {
                for (int dz = -PORTEE_FEU; dz <= PORTEE_FEU; dz++) {
                    p.method_10103(feu.method_10263() + dx, feu.method_10264() + dy, feu.method_10260() + dz);
                    if (monde.method_8320(p).method_27852(ForgottenPortal.FRAME_BLOCK)) {
                        // Copied because p is rewritten on every iteration.
                        graine = p.method_10062();
                        break scan;
                    }
                }
            }
        }
        if (graine == null) return; // no frame block near the fire

        Cadre cadre = analyser(monde, graine);
        if (cadre == null) return;

        ForgottenPortal.LOGGER.info(
            "[Forgotten Portal] fire lit against an ancient city gate at {} - "
                + "preparing the frame ({} blocks, axis {}).",
            graine, cadre.blocs(), cadre.axe()
        );
        preparer(monde, cadre);
    }

    /**
     * Collects the frame blocks in a cube of half-size
     * {@value #RAYON_PLAN} around the seed and derives the bounds of the
     * frame and its axis (the longer horizontal extent).
     *
     * @return null if fewer than {@value #CADRE_MINIMUM} frame blocks were found.
     */
    private static Cadre analyser(class_3218 monde, class_2338 graine) {
        // Every frame block in the cube counts, including ones outside the gate itself, and all of
        // them widen the bounds below.
        List<class_2338> blocs = ramasserLePlan(monde, graine);
        if (blocs.size() < CADRE_MINIMUM) {
            ForgottenPortal.LOGGER.warn(
                "[Forgotten Portal] found only {} frame blocks around {} - "
                    + "that is not a gate, leaving it alone.",
                blocs.size(), graine
            );
            return null;
        }

        // Starting at the extremes works because at least CADRE_MINIMUM blocks are present, so
        // every bound gets a real value.
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (class_2338 b : blocs) {
            minX = Math.min(minX, b.method_10263()); maxX = Math.max(maxX, b.method_10263());
            minY = Math.min(minY, b.method_10264()); maxY = Math.max(maxY, b.method_10264());
            minZ = Math.min(minZ, b.method_10260()); maxZ = Math.max(maxZ, b.method_10260());
        }

        // A one-block-thick gate has a thin horizontal extent of 0, so the other extent picks the
        // axis. A tie, such as a single column, chooses X.
        class_2350.class_2351 axe = (maxX - minX >= maxZ - minZ)
            ? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051;

        return new Cadre(minX, maxX, minY, maxY, minZ, maxZ, axe, blocs.size());
    }

    /**
     * Completes the frame outline and clears its interior. The frame is
     * not lit here.
     */
    private static void preparer(class_3218 monde, Cadre cadre) {
        completerLeContour(monde, cadre);
        degagerLInterieur(monde, cadre);
    }

    /**
     * Places the frame block wherever the outline of the frame's
     * rectangle lacks one.
     */
    private static void completerLeContour(class_3218 monde, Cadre cadre) {
        class_2680 bloc = ForgottenPortal.FRAME_BLOCK.method_9564();
        int poses = 0;
        class_2338.class_2339 p = new class_2338.class_2339();
        // Only the plane at the lowest coordinate across the axis is completed. Frame blocks on
        // other planes stay as they are.
        boolean surX = cadre.axe() == class_2350.class_2351.field_11048;
        int wMin = surX ? cadre.minX() : cadre.minZ();
        int wMax = surX ? cadre.maxX() : cadre.maxZ();
        int fixe = surX ? cadre.minZ() : cadre.minX();

        for (int y = cadre.minY(); y <= cadre.maxY(); y++) {
            for (int w = wMin; w <= wMax; w++) {
                // Only the outer ring is visited: the bottom row, the top row and the two side
                // columns, corners included.
                if (y == cadre.minY() || y == cadre.maxY() || w == wMin || w == wMax) {
                    if (surX) p.method_10103(w, y, fixe); else p.method_10103(fixe, y, w);
                    if (!monde.method_8320(p).method_27852(ForgottenPortal.FRAME_BLOCK)) {
                        // Flag 3 notifies neighbours and sends the change to clients.
                        monde.method_8652(p, bloc, 3);
                        poses++;
                    }
                }
            }
        }
        if (poses > 0) {
            ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] completed the gate frame: {} missing block(s) restored.", poses);
        }
    }

    /**
     * Replaces with air every block inside the frame that is not air,
     * a nether portal or fire.
     */
    private static void degagerLInterieur(class_3218 monde, Cadre cadre) {
        class_2680 air = class_2246.field_10124.method_9564();
        int vides = 0;
        class_2338.class_2339 p = new class_2338.class_2339();
        boolean surX = cadre.axe() == class_2350.class_2351.field_11048;
        // Bounds step one block inward on every side, so the frame itself is never cleared. A
        // frame 6 wide and 7 high leaves 4 x 5 = 20 interior cells.
        int wMin = (surX ? cadre.minX() : cadre.minZ()) + 1;
        int wMax = (surX ? cadre.maxX() : cadre.maxZ()) - 1;
        int fixe = surX ? cadre.minZ() : cadre.minX();

        for (int y = cadre.minY() + 1; y <= cadre.maxY() - 1; y++) {
            for (int w = wMin; w <= wMax; w++) {
                if (surX) p.method_10103(w, y, fixe); else p.method_10103(fixe, y, w);
                class_2680 etat = monde.method_8320(p);
                // Portal and fire are kept, so an already open gate, or a fire the player just lit
                // inside it, is not removed.
                if (!etat.method_26215()
                        && !etat.method_27852(class_2246.field_10316)
                        && !etat.method_27852(class_2246.field_10036)) {
                    monde.method_8652(p, air, 3);
                    vides++;
                }
            }
        }
        if (vides > 0) {
            ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] cleared {} block(s) blocking the gateway.", vides);
        }
    }

    /**
     * The vertical range in which to search for the frame: the bounds of
     * the valid structure starts in the 5x5 chunks around the city or,
     * when there are none, the reported depth +/- {@value #MARGE_Y} if it
     * is not 0.
     *
     * @return {bottom, top}, or null if no range can be determined.
     */
    private static int[] hauteurDeLaCite(class_3218 monde, class_2338 cite) {
        class_1923 cp = new class_1923(cite);
        int bas = Integer.MAX_VALUE;
        int haut = Integer.MIN_VALUE;
        int starts = 0;
        // The window covers 5x5 chunks, 80 blocks on a side, centred on the city's chunk. Chunks
        // are only requested up to the structure-starts stage, which is enough to read their
        // starts.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                class_2791 chunk = monde.method_22342(
                    cp.field_9181 + dx, cp.field_9180 + dz, class_2806.field_16423);
                for (class_3449 start : chunk.method_12016().values()) {
                    // Null or invalid starts are skipped. Every other start counts, whatever
                    // structure it belongs to.
                    if (start == null || !start.method_16657()) continue;
                    class_3341 boite = start.method_14969();
                    bas = Math.min(bas, boite.method_35416());
                    haut = Math.max(haut, boite.method_35419());
                    starts++;
                }
            }
        }
        // This holds only once at least one start was counted, since both bounds begin at opposite
        // extremes.
        if (bas <= haut) {
            ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] {} structure start(s) around the city -> searching the frame between y={} and y={}.",
                starts, bas, haut);
            return borner(monde, bas, haut);
        }
        // A reported depth of exactly 0 counts as no depth. A city at y=0 without nearby starts
        // therefore gets no range.
        if (cite.method_10264() != 0) {
            ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] no structure start nearby, falling back on the reported depth y={} (+/-{}).",
                cite.method_10264(), MARGE_Y);
            // Example: a depth of -30 gives the band -78..18 before clamping.
            return borner(monde, cite.method_10264() - MARGE_Y, cite.method_10264() + MARGE_Y);
        }
        return null;
    }

    /** Clamps the range to the world's height, one block inside each limit. */
    private static int[] borner(class_3218 monde, int bas, int haut) {
        // Example: a world with bottom -64 and height 384 clamps to -63..319. When the whole band
        // lies outside the world, the bottom ends above the top and the frame search scans
        // nothing.
        return new int[] {
            Math.max(bas, monde.method_31607() + 1),
            Math.min(haut, monde.method_31607() + monde.method_31605() - 1)
        };
    }

    /**
     * Returns the first frame block found in the horizontal square of
     * radius {@value #RAYON} around the center, scanning upwards from
     * {@code yBas} to {@code yHaut}; null if there is none.
     */
    private static class_2338 chercherCadre(class_3218 monde, class_2338 centre, int yBas, int yHaut) {
        class_2338.class_2339 p = new class_2338.class_2339();
        // Layers are scanned from the bottom up, so the lowest frame block in the band becomes the
        // seed. Each layer costs 81 x 81 = 6561 block reads.
        for (int y = yBas; y <= yHaut; y++) {
            for (int dx = -RAYON; dx <= RAYON; dx++) {
                for (int dz = -RAYON; dz <= RAYON; dz++) {
                    p.method_10103(centre.method_10263() + dx, y, centre.method_10260() + dz);
                    if (monde.method_8320(p).method_27852(ForgottenPortal.FRAME_BLOCK)) {
                        return p.method_10062();
                    }
                }
            }
        }
        return null;
    }

    /**
     * All frame blocks in the cube of half-size {@value #RAYON_PLAN}
     * around the seed.
     */
    private static List<class_2338> ramasserLePlan(class_3218 monde, class_2338 graine) {
        List<class_2338> out = new ArrayList<>();
        class_2338.class_2339 p = new class_2338.class_2339();
        // The cube is 49 blocks on a side, so each analysis makes 117,649 block reads.
        for (int dy = -RAYON_PLAN; dy <= RAYON_PLAN; dy++) {
            for (int dx = -RAYON_PLAN; dx <= RAYON_PLAN; dx++) {
                for (int dz = -RAYON_PLAN; dz <= RAYON_PLAN; dz++) {
                    p.method_10103(graine.method_10263() + dx, graine.method_10264() + dy, graine.method_10260() + dz);
                    if (monde.method_8320(p).method_27852(ForgottenPortal.FRAME_BLOCK)) {
                        // Each hit is copied. Storing p itself would fill the list with one moving
                        // position.
                        out.add(p.method_10062());
                    }
                }
            }
        }
        return out;
    }

    /**
     * The portal rectangle around the first nether portal block found at
     * or up to 8 blocks above {@code pres}; empty if there is none.
     */
    private static Optional<class_5459.class_5460> rectangleAutour(
            class_3218 monde, class_2338 pres, class_2350.class_2351 axe) {
        class_2338.class_2339 p = pres.method_25503();
        // Only the column straight above the start position is checked, from dy 0 to 8.
        for (int dy = 0; dy <= 8; ++dy) {
            p.method_10103(pres.method_10263(), pres.method_10264() + dy, pres.method_10260());
            if (monde.method_8320(p).method_27852(class_2246.field_10316)) {
                return Optional.of(
                    class_5459.method_30574(p.method_10062(), axe, 21, class_2350.class_2351.field_11052,
                        21,
                        pos -> monde.method_8320(pos).method_27852(class_2246.field_10316))
                );
            }
        }
        return Optional.empty();
    }

    /**
     * Same as {@link #ouvrir}, but returns the position of one portal
     * block of the gate instead of its rectangle.
     */
    public static Optional<class_2338> ouvrirEnPosition(class_3218 monde, class_2338 cite) {
        // Same steps as ouvrir; only the final lookups differ.
        int[] bornes = hauteurDeLaCite(monde, cite);
        if (bornes == null) {
            ForgottenPortal.LOGGER.warn(
                "[Forgotten Portal] no structure bounding box around {} - letting vanilla place the return portal.", cite);
            return Optional.empty();
        }

        class_2338 graine = chercherCadre(monde, cite, bornes[0], bornes[1]);
        if (graine == null) {
            ForgottenPortal.LOGGER.warn(
                "[Forgotten Portal] no reinforced deepslate within {} blocks of {} between y={} and y={} - "
                    + "letting vanilla place the return portal.",
                RAYON, cite, bornes[0], bornes[1]
            );
            return Optional.empty();
        }

        Cadre cadre = analyser(monde, graine);
        if (cadre == null) return Optional.empty();

        preparer(monde, cadre);

        class_2338 amorce = cadre.amorce();

        class_2338 deja = positionDuPortail(monde, amorce);
        if (deja != null) {
            ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] the ancient city gate at {} was already open - using it.", amorce);
            return Optional.of(deja);
        }

        Optional<class_2424> nouvelle = class_2424.method_30485(monde, amorce, cadre.axe());
        if (nouvelle.isEmpty()) {
            ForgottenPortal.LOGGER.warn(
                "[Forgotten Portal] the frame at {} still does not validate "
                    + "(axis {}, {} frame blocks) - not lighting anything.",
                amorce, cadre.axe(), cadre.blocs()
            );
            return Optional.empty();
        }

        nouvelle.get().method_10363(monde);
        ForgottenPortal.LOGGER.info(
            "[Forgotten Portal] opened the ancient city gate at {} (axis {}). "
                + "It stays open: this city is now a station.",
            amorce, cadre.axe()
        );
        // Empty even after lighting if no portal block appears in the 9 blocks from the start
        // position upward.
        return Optional.ofNullable(positionDuPortail(monde, amorce));
    }

    /** The first nether portal block at or up to 8 blocks above {@code pres}, or null. */
    private static class_2338 positionDuPortail(class_3218 monde, class_2338 pres) {
        class_2338.class_2339 p = pres.method_25503();
        for (int dy = 0; dy <= 8; ++dy) {
            p.method_10103(pres.method_10263(), pres.method_10264() + dy, pres.method_10260());
            if (monde.method_8320(p).method_27852(class_2246.field_10316)) return p.method_10062();
        }
        return null;
    }
}
