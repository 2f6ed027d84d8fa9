package app.program;

import ir.rensazo.gymShowAthlete.Model.NutritionIntro;

import java.util.ArrayList;
import java.util.List;

/**
 * The nutrition and training programs that the program list adapters show, shared between them.
 */
public class ProgramCache {

    public static List<NutritionIntro> nutritions = new ArrayList<>();

    public static List programs = new ArrayList<>();
}
